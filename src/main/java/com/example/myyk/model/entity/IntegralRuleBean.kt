/*
 * A single content field holding the rule text, empty by default.
 */
package com.example.myyk.model.entity

/** How points are earned, as HTML. */
class IntegralRuleBean {
    var content: String = ""
}
