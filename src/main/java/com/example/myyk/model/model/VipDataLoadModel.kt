/*
 * Declares loading of VIP data without parameters, passing a VipDataBean to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.VipDataBean
import com.example.myyk.presenter.OnLoadListener

interface VipDataLoadModel {
    fun load(listener: OnLoadListener<VipDataBean>)
}
