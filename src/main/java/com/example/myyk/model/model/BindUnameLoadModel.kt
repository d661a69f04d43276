/*
 * Load that sends uname and answers with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface BindUnameLoadModel {
    fun load(listener: OnLoadListener<String>, uname: String)
}
