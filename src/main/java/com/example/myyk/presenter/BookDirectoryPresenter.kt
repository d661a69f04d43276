/*
 * Loads the directory for a goods_sn through BookDirectoryModelImpl and passes the list of
 * CourseDirectoryBean to the view. init must run first to set the view and the model. Success,
 * error and network failure each map one-to-one onto view methods.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.CourseDirectoryBean
import com.example.myyk.model.impl.BookDirectoryModelImpl
import com.example.myyk.model.model.BookDirectoryLoadModel
import com.example.myyk.ui.contract.BookDirectoryContract

class BookDirectoryPresenter : BookDirectoryContract.Presenter {

    private var view: BookDirectoryContract.View? = null
    private var loadModel: BookDirectoryLoadModel? = null

    fun init(view: BookDirectoryContract.View) {
        this.view = view
        loadModel = BookDirectoryModelImpl()
    }

    override fun load(goods_sn: String) {
        loadModel!!.load(object : OnLoadListener<List<CourseDirectoryBean>> {
            // The list is passed through as received, with no filtering or empty check here.
            override fun onSuccess(success: List<CourseDirectoryBean>) {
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
