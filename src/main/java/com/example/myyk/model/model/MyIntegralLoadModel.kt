/*
 * Paged load of a UserIntegralBean, filtered by the pointType string.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.UserIntegralBean
import com.example.myyk.presenter.OnLoadListener

interface MyIntegralLoadModel {
    fun load(listener: OnLoadListener<UserIntegralBean>, pointType: String, page: Int, limit: Int)
}
