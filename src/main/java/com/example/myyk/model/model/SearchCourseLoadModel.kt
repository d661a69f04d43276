/*
 * Load for a keyword whose listener accepts a null SearchCourseBean.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.SearchCourseBean
import com.example.myyk.presenter.OnLoadListener

interface SearchCourseLoadModel {
    fun load(listener: OnLoadListener<SearchCourseBean?>, keyword: String)
}
