/*
 * Declares loading of ClassDetailBean items for an id, page and limit, reported through an
 * OnMultiLoadListener rather than the single-result OnLoadListener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.presenter.OnMultiLoadListener

interface TeacherClassLoadModel {
    fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, id: Int, page: Int, limit: Int)
}
