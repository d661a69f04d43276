/*
 * Fetches annex detail for a goods_sn and id through an AnnexDetailModelImpl and hands the
 * ClassDetailBean back to the view. init must come before load, because the view and model fields
 * start null. Errors and network failures each go to their own view method.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.impl.AnnexDetailModelImpl
import com.example.myyk.model.model.AnnexDetailLoadModel
import com.example.myyk.ui.contract.AnnexDetailContract

class AnnexDetailPresenter : AnnexDetailContract.Presenter {

    private var view: AnnexDetailContract.View? = null
    private var loadModel: AnnexDetailLoadModel? = null

    fun init(view: AnnexDetailContract.View) {
        this.view = view
        loadModel = AnnexDetailModelImpl()
    }

    override fun load(goods_sn: String, id: Int) {
        loadModel!!.load(object : OnLoadListener<ClassDetailBean> {
            // The view receives the same ClassDetailBean type that BookDetailPresenter delivers
            // for book detail.
            override fun onSuccess(success: ClassDetailBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn, id)
    }
}
