/*
 * Load of a ClassDetailBean by goods_sn and series_goods_sn; ClassDetailPresenter runs it through
 * ClassDetailModelImpl.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.presenter.OnLoadListener

interface ClassDetailLoadModel {
    fun load(listener: OnLoadListener<ClassDetailBean>, goods_sn: String, series_goods_sn: String)
}
