/*
 * Its view gets a nullable list whose elements may also be null, so both need checking; load takes
 * no arguments.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.InformationListBean

interface SelectTagContract {
    interface View {
        fun success(data: List<InformationListBean?>?)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
