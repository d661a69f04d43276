/*
 * Contract for a load with no arguments whose String result goes to an OnLoadListener.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface AboutUsLoadModel {
    fun load(listener: OnLoadListener<String>)
}
