/*
 * A plain id and title pair that Gson fills from the server list.
 */
package com.example.myyk.model.entity

/** A question-bank category (its id is the bank_id of its subjects). */
class CerListBean {
    var id: Int = 0
    var title: String = ""
}
