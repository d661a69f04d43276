/*
 * Binds a user name through BindUnameModelImpl and reports the result to the view. init must run
 * first to set up the view and the model.
 */
package com.example.myyk.presenter

import com.example.myyk.model.impl.BindUnameModelImpl
import com.example.myyk.model.model.BindUnameLoadModel
import com.example.myyk.ui.contract.BindUnameContract

class BindUnamePresenter : BindUnameContract.Presenter {

    private var view: BindUnameContract.View? = null
    private var loadModel: BindUnameLoadModel? = null

    fun init(view: BindUnameContract.View) {
        this.view = view
        loadModel = BindUnameModelImpl()
    }

    override fun load(uname: String) {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.success(success)
            }

            // Model errors go to bindError rather than a general error method, so every failure
            // reaches the view through this one path.
            override fun onError(msg: String) {
                view!!.bindError(msg)
            }

            // Network failures also go to bindError, with a fixed message string instead of a
            // separate networkError call.
            override fun networkError() {
                view!!.bindError("网络连接错误")
            }
        }, uname)
    }
}
