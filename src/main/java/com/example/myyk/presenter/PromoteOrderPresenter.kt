/*
 * Runs the same flow for orders: load sends keyword, level_type, page and limit to
 * PromoteOrderModelImpl. The resulting PromoteOrderBean, or the failure, goes to the view set in
 * init.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.PromoteOrderBean
import com.example.myyk.model.impl.PromoteOrderModelImpl
import com.example.myyk.model.model.PromoteOrderLoadModel
import com.example.myyk.ui.contract.PromoteOrderContract

class PromoteOrderPresenter : PromoteOrderContract.Presenter {

    private var view: PromoteOrderContract.View? = null
    private var loadModel: PromoteOrderLoadModel? = null

    fun init(view: PromoteOrderContract.View) {
        this.view = view
        loadModel = PromoteOrderModelImpl()
    }

    /**
     * The arguments reach the model after the listener, in the order keyword, level_type, page,
     * limit; swapping the two strings would mix up the filters.
     */
    override fun load(keyword: String, level_type: String, page: Int, limit: Int) {
        loadModel!!.load(object : OnLoadListener<PromoteOrderBean> {
            override fun onSuccess(success: PromoteOrderBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, keyword, level_type, page, limit)
    }
}
