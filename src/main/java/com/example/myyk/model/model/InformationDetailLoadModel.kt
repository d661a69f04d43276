/*
 * Load of one InformationDetailBean by an id passed as a String, not an Int.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.InformationDetailBean
import com.example.myyk.presenter.OnLoadListener

interface InformationDetailLoadModel {
    fun load(listener: OnLoadListener<InformationDetailBean>, id: String)
}
