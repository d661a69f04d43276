/*
 * Load with no arguments that returns a MyEarnBean, the same type EarnTopLoadModel returns.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.MyEarnBean
import com.example.myyk.presenter.OnLoadListener

interface MyEarnLoadModel {
    fun load(listener: OnLoadListener<MyEarnBean>)
}
