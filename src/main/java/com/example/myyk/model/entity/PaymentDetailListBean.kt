/*
 * Recursive: list holds mutable child entries of the same type.
 */
package com.example.myyk.model.entity

class PaymentDetailListBean {
    var days: String = ""
    var title: String = ""
    var money: String = "0"
    var list: MutableList<PaymentDetailListBean> = ArrayList()
}
