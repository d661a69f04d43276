/*
 * A page of studied goods typed as ClassDetailBean. last_page defaults to 1.
 */
package com.example.myyk.model.entity

/** A page of the user's study records: the goods (courses, exams) studied, of the goods_type asked for. */
class StudyRecordBean {
    var data: List<ClassDetailBean> = ArrayList()
    var last_page: Int = 1
}
