/*
 * Load of the DepartmentBean list, taking no arguments.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.DepartmentBean
import com.example.myyk.presenter.OnLoadListener

interface DepartmentListLoadModel {
    fun load(listener: OnLoadListener<List<DepartmentBean>>)
}
