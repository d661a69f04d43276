/*
 * Gets the InformationKindBean list from InformationModelImpl in one call and relays it, or the
 * failure, to an InformationContract view.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.InformationKindBean
import com.example.myyk.model.impl.InformationModelImpl
import com.example.myyk.model.model.InformationLoadModel
import com.example.myyk.ui.contract.InformationContract

class InformationPresenter : InformationContract.Presenter {

    private var view: InformationContract.View? = null
    private var loadModel: InformationLoadModel? = null

    /**
     * Must come before load, which dereferences view and loadModel with !!.
     */
    fun init(view: InformationContract.View) {
        this.view = view
        loadModel = InformationModelImpl()
    }

    /**
     * Takes no arguments; each call reloads the whole list.
     */
    override fun load() {
        loadModel!!.load(object : OnLoadListener<List<InformationKindBean>> {
            override fun onSuccess(success: List<InformationKindBean>) {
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
