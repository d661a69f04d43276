/*
 * The name, image and price text of the goods. price defaults to "0".
 */
package com.example.myyk.model.entity

/** The goods an order is confirmed for. */
class GoodsOrderBean {
    var goods_name: String = ""
    var thumb: String = ""
    var price: String = "0"
}
