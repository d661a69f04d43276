/*
 * Loads the detail of one resource, identified by goods_sn plus id, from ResourcesDetailModelImpl.
 * It hands the ClassDetailBean, or the failure, to the view passed to init.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.impl.ResourcesDetailModelImpl
import com.example.myyk.model.model.ResourcesDetailLoadModel
import com.example.myyk.ui.contract.ResourcesDetailContract

class ResourcesDetailPresenter : ResourcesDetailContract.Presenter {

    private var view: ResourcesDetailContract.View? = null
    private var loadModel: ResourcesDetailLoadModel? = null

    fun init(view: ResourcesDetailContract.View) {
        this.view = view
        loadModel = ResourcesDetailModelImpl()
    }

    /**
     * Each call makes a fresh anonymous listener, so overlapping loads each report to the view on
     * their own.
     */
    override fun load(goods_sn: String, id: Int) {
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
        }, goods_sn, id)
    }
}
