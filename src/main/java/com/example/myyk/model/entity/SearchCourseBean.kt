/*
 * Five separate lists, each an empty list by default when the server leaves it out.
 */
package com.example.myyk.model.entity

/** What a search (or a category) holds: its courses, and its live classes, packages, articles and questions. */
class SearchCourseBean {
    var data: List<ClassDetailBean> = ArrayList()
    var live: List<ClassDetailBean> = ArrayList()
    var package_list: List<ClassDetailBean> = ArrayList()
    var article: List<InformationListBean> = ArrayList()
    var question: List<QuestionChapterBean> = ArrayList()
}
