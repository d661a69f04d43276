/*
 * Relays a MyEarnBean from EarnTopModelImpl to an EarnTopContract view, or the error or
 * network-failure signal instead.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.MyEarnBean
import com.example.myyk.model.impl.EarnTopModelImpl
import com.example.myyk.model.model.EarnTopLoadModel
import com.example.myyk.ui.contract.EarnTopContract

class EarnTopPresenter : EarnTopContract.Presenter {

    private var view: EarnTopContract.View? = null
    private var loadModel: EarnTopLoadModel? = null

    /**
     * Pairs the view with a new model; load depends on this having run.
     */
    fun init(view: EarnTopContract.View) {
        this.view = view
        loadModel = EarnTopModelImpl()
    }

    /**
     * Each listener outcome maps to one view call of the same kind.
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
