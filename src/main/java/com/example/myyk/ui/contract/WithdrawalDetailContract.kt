/*
 * Its view gets a WithdrawalDetailBean, a message or a network failure; load takes no arguments.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.WithdrawalDetailBean

interface WithdrawalDetailContract {
    interface View {
        fun success(data: WithdrawalDetailBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
