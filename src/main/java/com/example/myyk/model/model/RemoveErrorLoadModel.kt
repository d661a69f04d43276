/*
 * Load that sends one question_id and answers with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface RemoveErrorLoadModel {
    fun load(listener: OnLoadListener<String>, question_id: Int)
}
