package com.example.myyk.model.entity

/** A page of the user's exam records. */
class StudyRecordBean {
    var data: List<ExamListBean> = ArrayList()
}
