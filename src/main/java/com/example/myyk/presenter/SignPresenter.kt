/*
 * Runs the request through SignModelImpl and passes the server's string result, an error message
 * or a network failure to the SignContract.View set by init.
 */
package com.example.myyk.presenter

import com.example.myyk.model.impl.SignModelImpl
import com.example.myyk.model.model.SignLoadModel
import com.example.myyk.ui.contract.SignContract

class SignPresenter : SignContract.Presenter {

    private var view: SignContract.View? = null
    private var loadModel: SignLoadModel? = null

    fun init(view: SignContract.View) {
        this.view = view
        loadModel = SignModelImpl()
    }

    override fun load() {
        loadModel!!.load(object : OnLoadListener<String> {
            // The payload is a plain String, handed to the view as it is.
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
