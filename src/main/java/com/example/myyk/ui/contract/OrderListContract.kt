/*
 * Its view gets a page of OrderDetailBean with a total count; load takes page and limit.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.OrderDetailBean

interface OrderListContract {
    interface View {
        fun success(data: List<OrderDetailBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(page: Int, limit: Int)
    }
}
