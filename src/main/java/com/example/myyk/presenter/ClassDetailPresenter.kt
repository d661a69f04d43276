/*
 * Links a ClassDetailContract view to a ClassDetailModelImpl. load passes goods_sn and
 * series_goods_sn to the model and relays each listener outcome to the matching view method.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.impl.ClassDetailModelImpl
import com.example.myyk.model.model.ClassDetailLoadModel
import com.example.myyk.ui.contract.ClassDetailContract

class ClassDetailPresenter : ClassDetailContract.Presenter {

    private var view: ClassDetailContract.View? = null
    private var loadModel: ClassDetailLoadModel? = null

    /**
     * Must run before load, or loadModel!! throws. Calling it again replaces the view and makes a
     * fresh model.
     */
    fun init(view: ClassDetailContract.View) {
        this.view = view
        loadModel = ClassDetailModelImpl()
    }

    override fun load(goods_sn: String, series_goods_sn: String) {
        loadModel!!.load(object : OnLoadListener<ClassDetailBean> {
            override fun onSuccess(success: ClassDetailBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn, series_goods_sn)
    }
}
