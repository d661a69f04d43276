/*
 * Fetches the HomeBean through HomeModelImpl and forwards it to a HomeContract view.
 * MicroPagePresenter uses the same bean but adds a link.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.HomeBean
import com.example.myyk.model.impl.HomeModelImpl
import com.example.myyk.model.model.HomeLoadModel
import com.example.myyk.ui.contract.HomeContract

class HomePresenter : HomeContract.Presenter {

    private var view: HomeContract.View? = null
    private var loadModel: HomeLoadModel? = null

    /**
     * Required before load, since both fields start out null.
     */
    fun init(view: HomeContract.View) {
        this.view = view
        loadModel = HomeModelImpl()
    }

    override fun load() {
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
        })
    }
}
