/*
 * Declares loading of courses for a cate_id, delivering a SearchCourseBean to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.SearchCourseBean
import com.example.myyk.presenter.OnLoadListener

interface TagListLoadModel {
    fun load(listener: OnLoadListener<SearchCourseBean>, cate_id: Int)
}
