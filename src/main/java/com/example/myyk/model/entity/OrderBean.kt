/*
 * Holds only the order number string.
 */
package com.example.myyk.model.entity

/** A created order. */
class OrderBean {
    var order_sn: String = ""
}
