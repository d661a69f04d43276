/*
 * An order summary. If the server omits status, it stays 0, which reads as unpaid.
 */
package com.example.myyk.model.entity

/** An order; status 0 unpaid, 1 paid, anything else closed. */
class OrderDetailBean {
    var order_sn: String = ""
    var goods_sn: String = ""
    var goods_name: String = ""
    var price: String = "0"
    var create_time: String = ""
    var status: Int = 0
}
