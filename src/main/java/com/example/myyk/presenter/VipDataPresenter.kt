/*
 * Loads a VipDataBean through VipDataModelImpl, with no parameters, and passes the success, error
 * message or network failure on to the VipDataContract.View given to init.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.VipDataBean
import com.example.myyk.model.impl.VipDataModelImpl
import com.example.myyk.model.model.VipDataLoadModel
import com.example.myyk.ui.contract.VipDataContract

class VipDataPresenter : VipDataContract.Presenter {

    private var view: VipDataContract.View? = null
    private var loadModel: VipDataLoadModel? = null

    fun init(view: VipDataContract.View) {
        this.view = view
        loadModel = VipDataModelImpl()
    }

    /**
     * load depends on init having set both fields, and each call issues a new request with its own
     * listener.
     */
    override fun load() {
        loadModel!!.load(object : OnLoadListener<VipDataBean> {
            override fun onSuccess(success: VipDataBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        })
    }
}
