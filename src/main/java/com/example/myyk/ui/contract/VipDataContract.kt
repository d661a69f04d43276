/*
 * Its view gets a VipDataBean, a message or a network failure; load takes no arguments.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.VipDataBean

interface VipDataContract {
    interface View {
        fun success(data: VipDataBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
