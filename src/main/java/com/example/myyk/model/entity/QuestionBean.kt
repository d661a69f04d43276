/*
 * One question as the server sends it, plus the answering state the app writes into it:
 * userAnswer, seeAnswerClick, is_done and isRight. It parcels as JSON, so that state goes along
 * with it in a Bundle.
 */
package com.example.myyk.model.entity

class QuestionBean : JsonParcelable() {
    var id: Int = 0
    var type_id: Int = 0
    var title: String = ""
    var option: List<String> = ArrayList()
    var image_ids: List<String?> = ArrayList()
    var correct_option: String = ""
    var answer: String = ""
    var parse: String = ""
    var difficulty: Int = 0
    var chapter_list: List<QuestionChapterBean> = ArrayList()
    /**
     * The only nullable list here. It defaults to null, not to an empty list.
     */
    var optionBeanList: MutableList<QuestionOptionBean>? = null
    var userAnswer: String = ""
    var seeAnswerClick: Int = 0
    var is_done: Int = 0
    var isRight: Int = 0

    companion object {
        @JvmField
        val CREATOR = Creator(QuestionBean::class.java)
    }
}
