/*
 * Its view gets one DirectoryDataBean; load takes a goods_sn with an orderby string, page and
 * limit.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.DirectoryDataBean

interface CourseDirectoryContract {
    interface View {
        fun success(data: DirectoryDataBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, orderby: String, page: Int, limit: Int)
    }
}
