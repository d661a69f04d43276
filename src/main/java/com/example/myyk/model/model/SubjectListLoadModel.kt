/*
 * Declares loading of the subject list for a bank_id, delivering a SubjectListBean to the
 * listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.SubjectListBean
import com.example.myyk.presenter.OnLoadListener

interface SubjectListLoadModel {
    fun load(listener: OnLoadListener<SubjectListBean>, bank_id: Int)
}
