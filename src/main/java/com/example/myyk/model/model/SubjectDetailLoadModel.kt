/*
 * Declares loading of one subject's details by subject_id, handing a SubjectDetailBean to the
 * listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.SubjectDetailBean
import com.example.myyk.presenter.OnLoadListener

interface SubjectDetailLoadModel {
    fun load(listener: OnLoadListener<SubjectDetailBean>, subject_id: Int)
}
