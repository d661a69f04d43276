/*
 * Its view gets a page of PaymentDetailListBean, one per day as PaymentDetailListAdapter shows
 * them, plus a total; load takes type, page and limit.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.PaymentDetailListBean

interface PaymentDetailContract {
    interface View {
        fun success(data: List<PaymentDetailListBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(type: String, page: Int, limit: Int)
    }
}
