/*
 * Its view gets a TeacherBean, a message or a network failure; load takes an Int id.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.TeacherBean

interface TeacherDetailContract {
    interface View {
        fun success(data: TeacherBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int)
    }
}
