/*
 * Load with no arguments that answers with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface GeetestLoadModel {
    fun load(listener: OnLoadListener<String>)
}
