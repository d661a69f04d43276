/*
 * Declares submission of an exam with its id, exam_id and use_time, returning an ExamResultBean
 * through the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.ExamResultBean
import com.example.myyk.presenter.OnLoadListener

interface SubmitExamLoadModel {
    fun load(listener: OnLoadListener<ExamResultBean>, id: Int, exam_id: Int, use_time: Int)
}
