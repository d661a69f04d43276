/*
 * Connects the about-us view to its load model. init stores the view and creates an
 * AboutUsModelImpl, and load then forwards each listener callback straight to the matching view
 * method. init must run before load, because both fields start null and load dereferences them
 * with !!.
 */
package com.example.myyk.presenter

import com.example.myyk.model.impl.AboutUsModelImpl
import com.example.myyk.model.model.AboutUsLoadModel
import com.example.myyk.ui.contract.AboutUsContract

class AboutUsPresenter : AboutUsContract.Presenter {

    private var view: AboutUsContract.View? = null
    private var loadModel: AboutUsLoadModel? = null

    fun init(view: AboutUsContract.View) {
        this.view = view
        loadModel = AboutUsModelImpl()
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
