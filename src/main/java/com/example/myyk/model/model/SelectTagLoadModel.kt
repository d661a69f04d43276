/*
 * Load of an InformationListBean list that is nullable at both the list and the item level.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.InformationListBean
import com.example.myyk.presenter.OnLoadListener

interface SelectTagLoadModel {
    fun load(listener: OnLoadListener<List<InformationListBean?>?>)
}
