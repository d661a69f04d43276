/*
 * Load of a QuestionBean by id and chapter_id; the listener's type allows a null bean.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.QuestionBean
import com.example.myyk.presenter.OnLoadListener

interface QuestionDetailLoadModel {
    fun load(listener: OnLoadListener<QuestionBean?>, id: Int, chapter_id: Int)
}
