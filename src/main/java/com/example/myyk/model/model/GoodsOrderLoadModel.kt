/*
 * Load of the GoodsOrderBean for one goods_sn.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.GoodsOrderBean
import com.example.myyk.presenter.OnLoadListener

interface GoodsOrderLoadModel {
    fun load(listener: OnLoadListener<GoodsOrderBean>, goods_sn: String)
}
