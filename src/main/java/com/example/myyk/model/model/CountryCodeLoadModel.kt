/*
 * Load of the full CountryCodeBean list, taking no arguments.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.CountryCodeBean
import com.example.myyk.presenter.OnLoadListener

interface CountryCodeLoadModel {
    fun load(listener: OnLoadListener<List<CountryCodeBean>>)
}
