package com.example.myyk.model.entity

class PaymentDetailListBean {
    var days: String = ""
    var list: MutableList<PaymentDetailListBean> = ArrayList()
}
