/*
 * Declares loading of CourseScheduleBean entries for a live_time string, with the entries reported
 * as a list to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.CourseScheduleBean
import com.example.myyk.presenter.OnLoadListener

interface UserLiveListLoadModel {
    fun load(listener: OnLoadListener<List<CourseScheduleBean>>, live_time: String?)
}
