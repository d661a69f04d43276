/*
 * A plain id and title that default to zero and empty.
 */
package com.example.myyk.model.entity

/** An exam (or, in the exam records, a record of one). */
class ExamListBean {
    var id: Int = 0
    var title: String = ""
}
