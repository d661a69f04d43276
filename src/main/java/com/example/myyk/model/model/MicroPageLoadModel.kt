/*
 * Load of a HomeBean for the given link.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.HomeBean
import com.example.myyk.presenter.OnLoadListener

interface MicroPageLoadModel {
    fun load(listener: OnLoadListener<HomeBean>, link: String)
}
