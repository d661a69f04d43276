/*
 * One option's text and key. Its checked, correct and answer state start as false or empty.
 */
package com.example.myyk.model.entity

class QuestionOptionBean(var option: String, var key: String) {
    var is_checked: Boolean = false
    var is_correct: Boolean = false
    var my_answer: String = ""
    var imgs: String? = null
}
