/*
 * The order number, goods name and profit text for one order.
 */
package com.example.myyk.model.entity

class PromoteOrderDetailBean {
    var order_sn: String = ""
    var goods_name: String = ""
    var profit: String = "0"
}
