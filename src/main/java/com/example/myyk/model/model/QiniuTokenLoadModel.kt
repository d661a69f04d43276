/*
 * Load with no arguments whose result arrives as a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface QiniuTokenLoadModel {
    fun load(listener: OnLoadListener<String>)
}
