/*
 * Load that builds an OrderBean from goods_sn, pay_type, coupon_code and is_check.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.OrderBean
import com.example.myyk.presenter.OnLoadListener

interface ConfirmOrderLoadModel {
    fun load(listener: OnLoadListener<OrderBean>, goods_sn: String, pay_type: Int, coupon_code: String, is_check: Int)
}
