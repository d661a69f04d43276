/*
 * Load of a PracticeNumBean selected by id, subject_id, mode and cate.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.PracticeNumBean
import com.example.myyk.presenter.OnLoadListener

interface PracticeNumLoadModel {
    fun load(listener: OnLoadListener<PracticeNumBean>, id: Int, subject_id: Int, mode: Int, cate: Int)
}
