/*
 * Load with no arguments, answered with a String through an OnLoadListener.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface ApplyJoinLoadModel {
    fun load(listener: OnLoadListener<String>)
}
