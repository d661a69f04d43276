/*
 * Load that sends mobile, area_code, code and type, answered with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface PhoneLoginLoadModel {
    fun load(listener: OnLoadListener<String>, mobile: String, area_code: String, code: String, type: Int)
}
