/*
 * Has the same shape as AnnexDetailContract: a ClassDetailBean answers a load by goods_sn and id.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.ClassDetailBean

interface ResourcesDetailContract {
    interface View {
        fun success(data: ClassDetailBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, id: Int)
    }
}
