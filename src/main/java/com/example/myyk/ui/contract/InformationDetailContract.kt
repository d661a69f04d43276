/*
 * Its view gets one InformationDetailBean, a message or a network failure; load takes the id as a
 * String.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.InformationDetailBean

interface InformationDetailContract {
    interface View {
        fun success(data: InformationDetailBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: String)
    }
}
