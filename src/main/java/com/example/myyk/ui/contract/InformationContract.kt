/*
 * Its view gets a list of InformationKindBean, a message or a network failure; load takes no
 * arguments.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.InformationKindBean

interface InformationContract {
    interface View {
        fun success(data: List<InformationKindBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
