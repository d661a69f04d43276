/*
 * Its view gets a page of ClassDetailBean with a total count; load takes id, sort, page, limit and
 * type.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.ClassDetailBean

interface ClassRankContract {
    interface View {
        fun success(data: List<ClassDetailBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, sort: String, page: Int, limit: Int, type: Int)
    }
}
