/*
 * Load that sends followIds as a single String and answers with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface DeleteFollowLoadModel {
    fun load(listener: OnLoadListener<String>, followIds: String)
}
