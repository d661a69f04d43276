package com.example.myyk.model.entity

/** A live class on the user's schedule. */
class CourseScheduleBean {
    var title: String = ""
    var live_time: String = ""
}
