/*
 * Load of a QuestionListBean, bounded by limit, for one subject_id.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.QuestionListBean
import com.example.myyk.presenter.OnLoadListener

interface ErrorListLoadModel {
    fun load(listener: OnLoadListener<QuestionListBean>, limit: Int, subject_id: Int)
}
