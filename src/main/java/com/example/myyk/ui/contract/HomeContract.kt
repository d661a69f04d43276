/*
 * Its view, which HomeFragment implements, gets a HomeBean, a message or a network failure; load
 * takes no arguments.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.HomeBean

interface HomeContract {
    interface View {
        fun success(homeBean: HomeBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
