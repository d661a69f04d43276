/*
 * Relays a MyEarnBean from MyEarnModelImpl to a MyEarnContract view. EarnTopPresenter has the same
 * shape but its own model.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.MyEarnBean
import com.example.myyk.model.impl.MyEarnModelImpl
import com.example.myyk.model.model.MyEarnLoadModel
import com.example.myyk.ui.contract.MyEarnContract

class MyEarnPresenter : MyEarnContract.Presenter {

    private var view: MyEarnContract.View? = null
    private var loadModel: MyEarnLoadModel? = null

    /**
     * load throws until this has run.
     */
    fun init(view: MyEarnContract.View) {
        this.view = view
        loadModel = MyEarnModelImpl()
    }

    /**
     * Each listener callback is forwarded one-for-one to the view.
     */
    override fun load() {
        loadModel!!.load(object : OnLoadListener<MyEarnBean> {
            override fun onSuccess(success: MyEarnBean) {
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
