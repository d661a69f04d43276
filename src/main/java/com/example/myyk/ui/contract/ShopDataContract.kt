/*
 * Its view gets a ShopDataBean, a message or a network failure; load takes no arguments.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.ShopDataBean

interface ShopDataContract {
    interface View {
        fun success(data: ShopDataBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
