/*
 * Declares paging through teachers by page and limit, reporting a list of TeacherBean through an
 * OnMultiLoadListener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.TeacherBean
import com.example.myyk.presenter.OnMultiLoadListener

interface TeacherListLoadModel {
    fun load(listener: OnMultiLoadListener<List<TeacherBean>>, page: Int, limit: Int)
}
