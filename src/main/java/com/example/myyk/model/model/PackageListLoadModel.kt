/*
 * Paged load of ClassDetailBean lists through an OnMultiLoadListener, which also receives a
 * lastPage value with each page.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.presenter.OnMultiLoadListener

interface PackageListLoadModel {
    /** The packages, a page at a time; with a goods_sn, the packages that hold that course. */
    fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, goods_sn: String, page: Int, limit: Int)
}
