package com.example.myyk.model.entity

/** The courses found. */
class SearchCourseBean {
    var data: List<ClassDetailBean> = ArrayList()
}
