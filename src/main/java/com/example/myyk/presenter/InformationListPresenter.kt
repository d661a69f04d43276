/*
 * Feeds paged InforDataBean results from InformationListModelImpl to an InformationListContract
 * view; page, limit, cate_id and type go through as given.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.InforDataBean
import com.example.myyk.model.impl.InformationListModelImpl
import com.example.myyk.model.model.InformationListLoadModel
import com.example.myyk.ui.contract.InformationListContract

class InformationListPresenter : InformationListContract.Presenter {

    private var view: InformationListContract.View? = null
    private var loadModel: InformationListLoadModel? = null

    /**
     * Run before any load. A second call replaces the view and builds a new model.
     */
    fun init(view: InformationListContract.View) {
        this.view = view
        loadModel = InformationListModelImpl()
    }

    /**
     * Uses OnLoadListener, so unlike ClassRankPresenter the view gets no separate lastPage
     * argument.
     */
    override fun load(page: Int, limit: Int, cate_id: Int, type: Int) {
        loadModel!!.load(object : OnLoadListener<InforDataBean> {
            override fun onSuccess(success: InforDataBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, page, limit, cate_id, type)
    }
}
