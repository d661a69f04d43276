/*
 * Load of the QuestionListBean for a single id.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.QuestionListBean
import com.example.myyk.presenter.OnLoadListener

interface ExamDetailLoadModel {
    fun load(listener: OnLoadListener<QuestionListBean>, id: Int)
}
