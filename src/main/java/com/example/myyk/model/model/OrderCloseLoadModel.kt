/*
 * Load that sends an order_sn and answers with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface OrderCloseLoadModel {
    fun load(listener: OnLoadListener<String>, order_sn: String)
}
