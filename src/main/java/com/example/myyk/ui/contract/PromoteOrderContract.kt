/*
 * Its view gets a PromoteOrderBean, a message or a network failure; load takes keyword and
 * level_type strings with page and limit.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.PromoteOrderBean

interface PromoteOrderContract {
    interface View {
        fun success(data: PromoteOrderBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(keyword: String, level_type: String, page: Int, limit: Int)
    }
}
