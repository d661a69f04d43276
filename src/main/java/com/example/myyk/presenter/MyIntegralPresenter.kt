/*
 * Connects a MyIntegralContract.View to MyIntegralModelImpl. init stores the view and creates the
 * model. load forwards the point type and paging values to the model and relays whichever of the
 * three callbacks fires to the matching view method.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.UserIntegralBean
import com.example.myyk.model.impl.MyIntegralModelImpl
import com.example.myyk.model.model.MyIntegralLoadModel
import com.example.myyk.ui.contract.MyIntegralContract

class MyIntegralPresenter : MyIntegralContract.Presenter {

    private var view: MyIntegralContract.View? = null
    private var loadModel: MyIntegralLoadModel? = null

    fun init(view: MyIntegralContract.View) {
        this.view = view
        loadModel = MyIntegralModelImpl()
    }

    /**
     * init must run first: until then both fields are null and the !! here throws.
     */
    override fun load(pointType: String, page: Int, limit: Int) {
        loadModel!!.load(object : OnLoadListener<UserIntegralBean> {
            override fun onSuccess(success: UserIntegralBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, pointType, page, limit)
    }
}
