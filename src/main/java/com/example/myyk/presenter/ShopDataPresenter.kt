/*
 * Fetches a ShopDataBean from ShopDataModelImpl once per load call. It reports the bean, a server
 * message or a network failure to the view kept from init.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.ShopDataBean
import com.example.myyk.model.impl.ShopDataModelImpl
import com.example.myyk.model.model.ShopDataLoadModel
import com.example.myyk.ui.contract.ShopDataContract

class ShopDataPresenter : ShopDataContract.Presenter {

    private var view: ShopDataContract.View? = null
    private var loadModel: ShopDataLoadModel? = null

    fun init(view: ShopDataContract.View) {
        this.view = view
        loadModel = ShopDataModelImpl()
    }

    /**
     * Takes no arguments; init must have run, or loadModel!! throws.
     */
    override fun load() {
        loadModel!!.load(object : OnLoadListener<ShopDataBean> {
            override fun onSuccess(success: ShopDataBean) {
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
