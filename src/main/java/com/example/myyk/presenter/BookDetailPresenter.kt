/*
 * Loads book detail for a goods_sn through BookDetailModelImpl and hands the resulting
 * ClassDetailBean to the view. init stores the view and builds the model. load forwards each of
 * the three listener outcomes to the matching view method, and calling load before init throws on
 * the !! dereference.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.impl.BookDetailModelImpl
import com.example.myyk.model.model.BookDetailLoadModel
import com.example.myyk.ui.contract.BookDetailContract

class BookDetailPresenter : BookDetailContract.Presenter {

    private var view: BookDetailContract.View? = null
    private var loadModel: BookDetailLoadModel? = null

    fun init(view: BookDetailContract.View) {
        this.view = view
        loadModel = BookDetailModelImpl()
    }

    override fun load(goods_sn: String) {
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
        }, goods_sn)
    }
}
