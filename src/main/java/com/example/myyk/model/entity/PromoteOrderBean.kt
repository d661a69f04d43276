/*
 * Totals for promotion orders plus one page of orders. data may be null.
 */
package com.example.myyk.model.entity

class PromoteOrderBean {
    var order_count: Int = 0
    var pay_total_money: String = "0"
    var total_profit: String = "0"
    var data: List<PromoteOrderDetailBean>? = null
    var last_page: Int = 0
}
