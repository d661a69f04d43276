/*
 * Declares a sign request that takes no arguments and reports a String result to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface SignLoadModel {
    fun load(listener: OnLoadListener<String>)
}
