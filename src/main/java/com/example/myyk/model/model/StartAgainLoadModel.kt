/*
 * Declares the start-again request keyed by an id, with a String result passed to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface StartAgainLoadModel {
    fun load(listener: OnLoadListener<String>, id: Int)
}
