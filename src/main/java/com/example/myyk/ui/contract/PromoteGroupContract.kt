/*
 * Its view gets a PromoteGroupBean; load takes keyword and level_type strings with page and limit,
 * the same parameters as PromoteOrderContract.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.PromoteGroupBean

interface PromoteGroupContract {
    interface View {
        fun success(data: PromoteGroupBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(keyword: String, level_type: String, page: Int, limit: Int)
    }
}
