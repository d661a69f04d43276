package com.example.myyk.model.entity

/**
 * Wraps a list of questions that is empty by default.
 */
class QuestionListBean {
    var data: List<QuestionBean> = ArrayList()
}
