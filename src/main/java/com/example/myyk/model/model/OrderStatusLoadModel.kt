/*
 * Load of an OrderDetailBean for an order_sn, with the same types as OrderDetailLoadModel.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.OrderDetailBean
import com.example.myyk.presenter.OnLoadListener

interface OrderStatusLoadModel {
    fun load(listener: OnLoadListener<OrderDetailBean>, order_sn: String)
}
