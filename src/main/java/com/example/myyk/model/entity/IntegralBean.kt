/*
 * The title, point change and time, all kept as strings.
 */
package com.example.myyk.model.entity

/** One change of the user's points. */
class IntegralBean {
    var title: String = ""
    var point: String = ""
    var created_at: String = ""
}
