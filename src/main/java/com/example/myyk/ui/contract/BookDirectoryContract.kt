/*
 * Pairs a view taking a list of CourseDirectoryBean, a message or a network failure with a load by
 * goods_sn.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.CourseDirectoryBean

interface BookDirectoryContract {
    interface View {
        fun success(data: List<CourseDirectoryBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
