/*
 * Loads a HomeBean for a link through MicroPageModelImpl and forwards it to a MicroPageContract
 * view. HomePresenter gets the same bean type without a link.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.HomeBean
import com.example.myyk.model.impl.MicroPageModelImpl
import com.example.myyk.model.model.MicroPageLoadModel
import com.example.myyk.ui.contract.MicroPageContract

class MicroPagePresenter : MicroPageContract.Presenter {

    private var view: MicroPageContract.View? = null
    private var loadModel: MicroPageLoadModel? = null

    /**
     * Call this first, because load needs both fields to be set.
     */
    fun init(view: MicroPageContract.View) {
        this.view = view
        loadModel = MicroPageModelImpl()
    }

    override fun load(link: String) {
        loadModel!!.load(object : OnLoadListener<HomeBean> {
            override fun onSuccess(success: HomeBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, link)
    }
}
