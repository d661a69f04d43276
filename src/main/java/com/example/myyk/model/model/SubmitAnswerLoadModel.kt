/*
 * Declares submission of an answer along with exam_id, id, chapter_id and type_id, where the
 * answer may be null and the String result goes to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface SubmitAnswerLoadModel {
    fun load(listener: OnLoadListener<String>, exam_id: Int, id: Int, chapter_id: Int, answer: String?, type_id: Int)
}
