/*
 * Load of the LivePathBean for a pair of goods_sn and live_id.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.LivePathBean
import com.example.myyk.presenter.OnLoadListener

interface LivePathLoadModel {
    fun load(listener: OnLoadListener<LivePathBean>, goods_sn: String, live_id: Int)
}
