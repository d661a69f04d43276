/*
 * Loads a UserDataBean through UserCenterModelImpl, with no arguments, and passes it to the
 * UserCenterContract.View stored by init.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.UserDataBean
import com.example.myyk.model.impl.UserCenterModelImpl
import com.example.myyk.model.model.UserCenterLoadModel
import com.example.myyk.ui.contract.UserCenterContract

class UserCenterPresenter : UserCenterContract.Presenter {

    private var view: UserCenterContract.View? = null
    private var loadModel: UserCenterLoadModel? = null

    fun init(view: UserCenterContract.View) {
        this.view = view
        loadModel = UserCenterModelImpl()
    }

    override fun load() {
        // Each callback only forwards: the presenter keeps no copy of the data, so every repeated
        // load reaches the view afresh.
        loadModel!!.load(object : OnLoadListener<UserDataBean> {
            override fun onSuccess(success: UserDataBean) {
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
