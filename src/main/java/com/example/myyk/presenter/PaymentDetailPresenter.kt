/*
 * Fetches one page of payment records of a given type through PaymentDetailModelImpl and relays
 * the result to the view registered by init. Calling load before init throws at loadModel!!.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.PaymentDetailListBean
import com.example.myyk.model.impl.PaymentDetailModelImpl
import com.example.myyk.model.model.PaymentDetailLoadModel
import com.example.myyk.ui.contract.PaymentDetailContract

class PaymentDetailPresenter : PaymentDetailContract.Presenter {

    private var view: PaymentDetailContract.View? = null
    private var loadModel: PaymentDetailLoadModel? = null

    fun init(view: PaymentDetailContract.View) {
        this.view = view
        loadModel = PaymentDetailModelImpl()
    }

    override fun load(type: String, page: Int, limit: Int) {
        loadModel!!.load(object : OnMultiLoadListener<List<PaymentDetailListBean>> {
            // The list holds only the requested page; the view gets lastPage to judge whether
            // another page can be asked for.
            override fun onSuccess(success: List<PaymentDetailListBean>, lastPage: Int) {
                view!!.success(success, lastPage)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, type, page, limit)
    }
}
