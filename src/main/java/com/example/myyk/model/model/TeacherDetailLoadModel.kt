/*
 * Declares loading of one teacher's details by id, handing a TeacherBean to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.TeacherBean
import com.example.myyk.presenter.OnLoadListener

interface TeacherDetailLoadModel {
    fun load(listener: OnLoadListener<TeacherBean>, id: Int)
}
