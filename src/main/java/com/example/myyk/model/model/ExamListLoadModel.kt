/*
 * Paged load of ExamListBean lists by mode and subjectId, with a lastPage value for each page.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.ExamListBean
import com.example.myyk.presenter.OnMultiLoadListener

interface ExamListLoadModel {
    fun load(listener: OnMultiLoadListener<List<ExamListBean>>, mode: Int, page: Int, limit: Int, subjectId: Int)
}
