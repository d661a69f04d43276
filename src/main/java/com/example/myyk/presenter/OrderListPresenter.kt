/*
 * Links the order-list screen to OrderListModelImpl. After init has stored the view and built the
 * model, load asks for one page of orders and hands the rows, with the server's page count,
 * straight to the view.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.OrderDetailBean
import com.example.myyk.model.impl.OrderListModelImpl
import com.example.myyk.model.model.OrderListLoadModel
import com.example.myyk.ui.contract.OrderListContract

class OrderListPresenter : OrderListContract.Presenter {

    private var view: OrderListContract.View? = null
    private var loadModel: OrderListLoadModel? = null

    fun init(view: OrderListContract.View) {
        this.view = view
        loadModel = OrderListModelImpl()
    }

    override fun load(page: Int, limit: Int) {
        loadModel!!.load(object : OnMultiLoadListener<List<OrderDetailBean>> {
            // lastPage is passed on untouched, so the view decides when paging ends.
            override fun onSuccess(success: List<OrderDetailBean>, lastPage: Int) {
                view!!.success(success, lastPage)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, page, limit)
    }
}
