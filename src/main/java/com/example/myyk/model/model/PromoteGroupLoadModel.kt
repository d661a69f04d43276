/*
 * Paged load of a PromoteGroupBean, filtered by keyword and level_type.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.PromoteGroupBean
import com.example.myyk.presenter.OnLoadListener

interface PromoteGroupLoadModel {
    fun load(listener: OnLoadListener<PromoteGroupBean>, keyword: String, level_type: String, page: Int, limit: Int)
}
