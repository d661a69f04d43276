/*
 * Loads one InformationDetailBean by a String id through InformationDetailModelImpl and forwards
 * the outcome to an InformationDetailContract view.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.InformationDetailBean
import com.example.myyk.model.impl.InformationDetailModelImpl
import com.example.myyk.model.model.InformationDetailLoadModel
import com.example.myyk.ui.contract.InformationDetailContract

class InformationDetailPresenter : InformationDetailContract.Presenter {

    private var view: InformationDetailContract.View? = null
    private var loadModel: InformationDetailLoadModel? = null

    /**
     * Until this runs, load throws a NullPointerException at loadModel!!.
     */
    fun init(view: InformationDetailContract.View) {
        this.view = view
        loadModel = InformationDetailModelImpl()
    }

    /**
     * id stays a String from end to end, matching InformationDetailLoadModel.
     */
    override fun load(id: String) {
        loadModel!!.load(object : OnLoadListener<InformationDetailBean> {
            override fun onSuccess(success: InformationDetailBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, id)
    }
}
