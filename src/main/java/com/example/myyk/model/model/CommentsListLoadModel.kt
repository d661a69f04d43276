/*
 * Paged load of CommentsBean lists for a goods_sn and lib_details_id; each page comes with the
 * OnMultiLoadListener's lastPage value.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.CommentsBean
import com.example.myyk.presenter.OnMultiLoadListener

interface CommentsListLoadModel {
    fun load(listener: OnMultiLoadListener<List<CommentsBean>>, goods_sn: String, lib_details_id: Int, page: Int, limit: Int)
}
