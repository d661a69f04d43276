/*
 * Its view adds showFailed alongside error and networkError and takes a ClassDetailBean; load
 * takes goods_sn and series_goods_sn.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.ClassDetailBean

interface ClassDetailContract {
    interface View {
        fun success(data: ClassDetailBean)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg: String)
    }

    interface Presenter {
        fun load(goods_sn: String, series_goods_sn: String)
    }
}
