/*
 * Paged load of a QuestionListBean selected by id, type_id, cate and subjectId.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.QuestionListBean
import com.example.myyk.presenter.OnLoadListener

interface PracticeQuestionLoadModel {
    fun load(listener: OnLoadListener<QuestionListBean>, id: Int, type_id: Int, cate: Int, page: Int, limit: Int, subjectId: Int)
}
