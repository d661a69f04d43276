/*
 * Load that sends content for a goods_sn and lib_details_id, answered with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface CommentAddLoadModel {
    fun load(listener: OnLoadListener<String>, goods_sn: String, lib_details_id: Int, content: String)
}
