/*
 * Loads the collection form for one goods_sn through InfoCollectionModelImpl and passes the
 * outcome to the ParentInfoCollectionContract.View set by init, which must run before load.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.InformationCollectionBean
import com.example.myyk.model.impl.InfoCollectionModelImpl
import com.example.myyk.model.model.InfoCollectionLoadModel
import com.example.myyk.ui.contract.ParentInfoCollectionContract

class ParentInfoCollectionPresenter : ParentInfoCollectionContract.Presenter {

    private var view: ParentInfoCollectionContract.View? = null
    private var loadModel: InfoCollectionLoadModel? = null

    fun init(view: ParentInfoCollectionContract.View) {
        this.view = view
        loadModel = InfoCollectionModelImpl()
    }

    override fun load(goods_sn: String) {
        loadModel!!.load(object : OnLoadListener<InformationCollectionBean> {
            // Success goes to parentSuccess rather than a plain success method, while failures use
            // the usual error and networkError.
            override fun onSuccess(success: InformationCollectionBean) {
                view!!.parentSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn)
    }
}
