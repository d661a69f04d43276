/*
 * Loads the list of withdrawal types from WithdrawalTypeModelImpl and passes it to the
 * WithdrawalTypeContract.View set by init; calling load before init throws at loadModel!!.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.WithdrawalTypeBean
import com.example.myyk.model.impl.WithdrawalTypeModelImpl
import com.example.myyk.model.model.WithdrawalTypeLoadModel
import com.example.myyk.ui.contract.WithdrawalTypeContract

class WithdrawalTypePresenter : WithdrawalTypeContract.Presenter {

    private var view: WithdrawalTypeContract.View? = null
    private var loadModel: WithdrawalTypeLoadModel? = null

    fun init(view: WithdrawalTypeContract.View) {
        this.view = view
        loadModel = WithdrawalTypeModelImpl()
    }

    override fun load() {
        // Unlike the paged presenters, this uses OnLoadListener, so the whole list arrives in one
        // callback with no page count.
        loadModel!!.load(object : OnLoadListener<List<WithdrawalTypeBean>> {
            override fun onSuccess(success: List<WithdrawalTypeBean>) {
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
