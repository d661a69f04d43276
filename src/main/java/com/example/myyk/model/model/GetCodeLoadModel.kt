/*
 * Load that sends mobile, area_code and type, answered with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface GetCodeLoadModel {
    fun load(listener: OnLoadListener<String>, mobile: String, area_code: String, type: Int)
}
