/*
 * Paged load of OrderDetailBean lists, each page delivered with its lastPage value.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.OrderDetailBean
import com.example.myyk.presenter.OnMultiLoadListener

interface OrderListLoadModel {
    fun load(listener: OnMultiLoadListener<List<OrderDetailBean>>, page: Int, limit: Int)
}
