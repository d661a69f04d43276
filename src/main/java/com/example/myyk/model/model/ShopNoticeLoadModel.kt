/*
 * Declares loading of shop notice data for a page and limit, with a ShopNoticeDataBean passed to
 * the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.ShopNoticeDataBean
import com.example.myyk.presenter.OnLoadListener

interface ShopNoticeLoadModel {
    fun load(listener: OnLoadListener<ShopNoticeDataBean>, page: Int, limit: Int)
}
