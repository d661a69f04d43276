/*
 * A single Int count, 0 when the server omits it.
 */
package com.example.myyk.model.entity

/** How many have practised. */
class PracticeNumBean {
    var num: Int = 0
}
