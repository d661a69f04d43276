/*
 * Connects a CourseDirectoryContract view with CourseDirectoryModelImpl and relays one
 * DirectoryDataBean per call, or the error and network-failure paths.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.DirectoryDataBean
import com.example.myyk.model.impl.CourseDirectoryModelImpl
import com.example.myyk.model.model.CourseDirectoryLoadModel
import com.example.myyk.ui.contract.CourseDirectoryContract

class CourseDirectoryPresenter : CourseDirectoryContract.Presenter {

    private var view: CourseDirectoryContract.View? = null
    /**
     * Null until init, so load throws a NullPointerException before then.
     */
    private var loadModel: CourseDirectoryLoadModel? = null

    fun init(view: CourseDirectoryContract.View) {
        this.view = view
        loadModel = CourseDirectoryModelImpl()
    }

    /**
     * The view chooses page and orderby. Each call makes its own model request, and nothing here
     * cancels an earlier one.
     */
    override fun load(goods_sn: String, orderby: String, page: Int, limit: Int) {
        loadModel!!.load(object : OnLoadListener<DirectoryDataBean> {
            override fun onSuccess(success: DirectoryDataBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn, orderby, page, limit)
    }
}
