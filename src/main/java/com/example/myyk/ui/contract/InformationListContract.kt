/*
 * Its view gets an InforDataBean and has showFailed as well as error and networkError; load takes
 * page, limit, cate_id and type.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.InforDataBean

interface InformationListContract {
    interface View {
        fun success(data: InforDataBean)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg: String)
    }

    interface Presenter {
        fun load(page: Int, limit: Int, cate_id: Int, type: Int)
    }
}
