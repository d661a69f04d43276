/*
 * Load of every InformationKindBean at once, with no paging.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.InformationKindBean
import com.example.myyk.presenter.OnLoadListener

interface InformationLoadModel {
    fun load(listener: OnLoadListener<List<InformationKindBean>>)
}
