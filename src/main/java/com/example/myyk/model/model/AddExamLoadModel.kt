/*
 * Load keyed by id and bank_id, whose String result goes to an OnLoadListener.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface AddExamLoadModel {
    fun load(listener: OnLoadListener<String>, id: Int, bank_id: Int)
}
