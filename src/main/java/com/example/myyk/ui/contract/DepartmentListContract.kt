/*
 * Its view gets a list of DepartmentBean, a message or a network failure; load takes no arguments.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.DepartmentBean

interface DepartmentListContract {
    interface View {
        fun success(data: List<DepartmentBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
