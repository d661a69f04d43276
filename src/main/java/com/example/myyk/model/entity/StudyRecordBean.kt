package com.example.myyk.model.entity

/** A page of the goods the user has studied. */
class StudyRecordBean {
    var data: List<ClassDetailBean> = ArrayList()
    var last_page: Int = 1
}
