/*
 * Paged load of ClassDetailBean lists filtered by course_mode, with a lastPage value for each
 * page.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.presenter.OnMultiLoadListener

interface LiveListLoadModel {
    fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, course_mode: Int, page: Int, limit: Int)
}
