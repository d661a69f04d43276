/*
 * Load of the InformationCollectionBean for a goods_sn; InfoCollectionPresenter forwards it to the
 * view.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.InformationCollectionBean
import com.example.myyk.presenter.OnLoadListener

interface InfoCollectionLoadModel {
    fun load(listener: OnLoadListener<InformationCollectionBean>, goods_sn: String)
}
