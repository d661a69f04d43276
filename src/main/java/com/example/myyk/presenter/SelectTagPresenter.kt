/*
 * Loads the tag list through SelectTagModelImpl, with no parameters, and relays it to the
 * SelectTagContract.View registered in init.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.InformationListBean
import com.example.myyk.model.impl.SelectTagModelImpl
import com.example.myyk.model.model.SelectTagLoadModel
import com.example.myyk.ui.contract.SelectTagContract

class SelectTagPresenter : SelectTagContract.Presenter {

    private var view: SelectTagContract.View? = null
    private var loadModel: SelectTagLoadModel? = null

    fun init(view: SelectTagContract.View) {
        this.view = view
        loadModel = SelectTagModelImpl()
    }

    override fun load() {
        loadModel!!.load(object : OnLoadListener<List<InformationListBean?>?> {
            // Both the list and its items are nullable and are handed on unchanged, so the view
            // must cope with a null list or null entries.
            override fun onSuccess(success: List<InformationListBean?>?) {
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
