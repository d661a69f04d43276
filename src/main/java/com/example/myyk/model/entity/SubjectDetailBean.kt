/*
 * A subject's id and title with its chapters, which default to an empty list.
 */
package com.example.myyk.model.entity

/** A subject of a question bank, with its chapters. */
class SubjectDetailBean {
    var id: Int = 0
    var title: String = ""
    var chapter_list: List<QuestionChapterBean> = ArrayList()
}
