/*
 * Load of the IntegralRuleBean, taking no arguments.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.IntegralRuleBean
import com.example.myyk.presenter.OnLoadListener

interface IntegralRuleLoadModel {
    fun load(listener: OnLoadListener<IntegralRuleBean>)
}
