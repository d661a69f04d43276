/*
 * Runs an apply-join request that takes no arguments through ApplyJoinModelImpl and reports the
 * String result to the view.
 */
package com.example.myyk.presenter

import com.example.myyk.model.impl.ApplyJoinModelImpl
import com.example.myyk.model.model.ApplyJoinLoadModel
import com.example.myyk.ui.contract.ApplyJoinContract

class ApplyJoinPresenter : ApplyJoinContract.Presenter {

    private var view: ApplyJoinContract.View? = null
    private var loadModel: ApplyJoinLoadModel? = null

    /**
     * Stores the view and creates the model; load depends on both, since it dereferences each with
     * !!.
     */
    fun init(view: ApplyJoinContract.View) {
        this.view = view
        loadModel = ApplyJoinModelImpl()
    }

    override fun load() {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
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
