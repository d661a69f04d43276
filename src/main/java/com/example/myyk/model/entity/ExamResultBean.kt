/*
 * Holds the score as text, exactly as Gson reads it.
 */
package com.example.myyk.model.entity

class ExamResultBean {
    var score: String = ""
}
