/*
 * A single content field that stays empty until the server fills it.
 */
package com.example.myyk.model.entity

/** The distributor recruitment page: its terms as HTML. */
class JoinPromoteBean {
    var content: String = ""
}
