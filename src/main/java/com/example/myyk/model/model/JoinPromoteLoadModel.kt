/*
 * Load of the JoinPromoteBean, taking no arguments.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.JoinPromoteBean
import com.example.myyk.presenter.OnLoadListener

interface JoinPromoteLoadModel {
    fun load(listener: OnLoadListener<JoinPromoteBean>)
}
