/*
 * Load that sends one goods_sn and gets back a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface LiveRemindLoadModel {
    fun load(listener: OnLoadListener<String>, goods_sn: String)
}
