/*
 * Declares loading of study records for a page, limit and goods_type, delivering a StudyRecordBean
 * to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.StudyRecordBean
import com.example.myyk.presenter.OnLoadListener

interface StudyRecordLoadModel {
    fun load(listener: OnLoadListener<StudyRecordBean>, page: Int, limit: Int, goods_type: Int)
}
