/*
 * A plain pair of strings; both stay empty until Gson fills them.
 */
package com.example.myyk.model.entity

/** A phone area: its name and code (as "86"). */
class CountryCodeBean {
    var name: String = ""
    var code: String = ""
}
