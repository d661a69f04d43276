/*
 * Load of one InforDataBean page, chosen by page, limit, cate_id and type.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.InforDataBean
import com.example.myyk.presenter.OnLoadListener

interface InformationListLoadModel {
    fun load(listener: OnLoadListener<InforDataBean>, page: Int, limit: Int, cate_id: Int, type: Int)
}
