/*
 * Fetches one WithdrawalDetailBean from WithdrawalDetailModelImpl and relays it, or a failure, to
 * the view registered through init, which must come first.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.WithdrawalDetailBean
import com.example.myyk.model.impl.WithdrawalDetailModelImpl
import com.example.myyk.model.model.WithdrawalDetailLoadModel
import com.example.myyk.ui.contract.WithdrawalDetailContract

class WithdrawalDetailPresenter : WithdrawalDetailContract.Presenter {

    private var view: WithdrawalDetailContract.View? = null
    private var loadModel: WithdrawalDetailLoadModel? = null

    fun init(view: WithdrawalDetailContract.View) {
        this.view = view
        loadModel = WithdrawalDetailModelImpl()
    }

    override fun load() {
        // The bean is forwarded untouched; error carries the model's message text, while
        // networkError carries nothing.
        loadModel!!.load(object : OnLoadListener<WithdrawalDetailBean> {
            override fun onSuccess(success: WithdrawalDetailBean) {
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
