/*
 * Load that sends a goods_sn and answers with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface LiveFreeApplyLoadModel {
    fun load(listener: OnLoadListener<String>, goods_sn: String)
}
