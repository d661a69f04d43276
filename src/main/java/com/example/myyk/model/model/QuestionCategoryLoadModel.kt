/*
 * Load of a CerListBean list in which both the list and its items are typed nullable.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.CerListBean
import com.example.myyk.presenter.OnLoadListener

interface QuestionCategoryLoadModel {
    fun load(listener: OnLoadListener<List<CerListBean?>?>)
}
