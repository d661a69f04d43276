/*
 * Sends a request of a given type for item_id and goods_sn through UserFollowModelImpl and reports
 * the server's string reply to the view set in init.
 */
package com.example.myyk.presenter

import com.example.myyk.model.impl.UserFollowModelImpl
import com.example.myyk.model.model.UserFollowLoadModel
import com.example.myyk.ui.contract.UserFollowContract

class UserFollowPresenter : UserFollowContract.Presenter {

    private var view: UserFollowContract.View? = null
    private var loadModel: UserFollowLoadModel? = null

    fun init(view: UserFollowContract.View) {
        this.view = view
        loadModel = UserFollowModelImpl()
    }

    override fun load(type: String, item_id: Int, goods_sn: String) {
        loadModel!!.load(object : OnLoadListener<String> {
            // Success and error go to followSuccess and followError, not the generic methods,
            // while a network failure still uses networkError.
            override fun onSuccess(success: String) {
                view!!.followSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.followError(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, type, item_id, goods_sn)
    }
}
