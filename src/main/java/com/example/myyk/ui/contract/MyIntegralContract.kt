/*
 * Its view gets a UserIntegralBean, a message or a network failure; load takes a pointType string
 * with page and limit.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.UserIntegralBean

interface MyIntegralContract {
    interface View {
        fun success(bean: UserIntegralBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(pointType: String, page: Int, limit: Int)
    }
}
