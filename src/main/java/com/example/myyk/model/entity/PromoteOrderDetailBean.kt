package com.example.myyk.model.entity

class PromoteOrderDetailBean {
    var order_sn: String = ""
}
