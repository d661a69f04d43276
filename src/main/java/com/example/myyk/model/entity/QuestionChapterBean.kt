/*
 * A chapter entry parcelled as JSON. title is nullable, while subject_title defaults to empty.
 */
package com.example.myyk.model.entity

class QuestionChapterBean : JsonParcelable() {
    var id: Int = 0
    var chapter_id: Int = 0
    var subject_id: Int = 0
    var subject_title: String = ""
    var title: String? = null
    var mode: Int = 0

    companion object {
        @JvmField
        val CREATOR = Creator(QuestionChapterBean::class.java)
    }
}
