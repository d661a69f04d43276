/*
 * Paged load of a PromoteOrderBean, with the same keyword and level_type filters as
 * PromoteGroupLoadModel.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.PromoteOrderBean
import com.example.myyk.presenter.OnLoadListener

interface PromoteOrderLoadModel {
    fun load(listener: OnLoadListener<PromoteOrderBean>, keyword: String, level_type: String, page: Int, limit: Int)
}
