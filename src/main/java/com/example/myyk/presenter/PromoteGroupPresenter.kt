/*
 * Requests a PromoteGroupBean filtered by keyword and level_type, for a given page and limit, via
 * PromoteGroupModelImpl. It then forwards the success, server error or network failure to the view
 * stored by init.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.PromoteGroupBean
import com.example.myyk.model.impl.PromoteGroupModelImpl
import com.example.myyk.model.model.PromoteGroupLoadModel
import com.example.myyk.ui.contract.PromoteGroupContract

class PromoteGroupPresenter : PromoteGroupContract.Presenter {

    private var view: PromoteGroupContract.View? = null
    private var loadModel: PromoteGroupLoadModel? = null

    fun init(view: PromoteGroupContract.View) {
        this.view = view
        loadModel = PromoteGroupModelImpl()
    }

    override fun load(keyword: String, level_type: String, page: Int, limit: Int) {
        // Unlike the list presenters, this returns one bean rather than a list, so no page count
        // is passed to the view separately.
        loadModel!!.load(object : OnLoadListener<PromoteGroupBean> {
            override fun onSuccess(success: PromoteGroupBean) {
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
