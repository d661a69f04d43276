/*
 * Paged load, by page and limit, that returns one CollectionBean per request.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.CollectionBean
import com.example.myyk.presenter.OnLoadListener

interface CollectionListLoadModel {
    fun load(listener: OnLoadListener<CollectionBean>, page: Int, limit: Int)
}
