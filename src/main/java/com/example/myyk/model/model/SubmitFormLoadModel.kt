/*
 * Declares submission of form content for a collection_id and goods_sn, with a String result
 * passed to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface SubmitFormLoadModel {
    fun load(listener: OnLoadListener<String>, collection_id: Int, goods_sn: String?, content: String?)
}
