/*
 * Paged load of ClassDetailBean lists by id, sort and type; the OnMultiLoadListener also receives
 * a lastPage number.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.presenter.OnMultiLoadListener

interface ClassRankLoadModel {
    fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, id: Int, sort: String, page: Int, limit: Int, type: Int)
}
