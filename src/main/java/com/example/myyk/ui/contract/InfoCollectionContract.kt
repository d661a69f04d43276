/*
 * Its view gets an InformationCollectionBean; load takes a goods_sn, as
 * ParentInfoCollectionContract's does, though that contract names its success parentSuccess.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.InformationCollectionBean

interface InfoCollectionContract {
    interface View {
        fun success(data: InformationCollectionBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
