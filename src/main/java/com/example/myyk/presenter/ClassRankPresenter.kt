/*
 * Forwards paged ClassDetailBean results from ClassRankModelImpl to a ClassRankContract view, with
 * lastPage passed along unchanged beside each page.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.impl.ClassRankModelImpl
import com.example.myyk.model.model.ClassRankLoadModel
import com.example.myyk.ui.contract.ClassRankContract

class ClassRankPresenter : ClassRankContract.Presenter {

    private var view: ClassRankContract.View? = null
    private var loadModel: ClassRankLoadModel? = null

    /**
     * Call before load, which dereferences both fields with !!.
     */
    fun init(view: ClassRankContract.View) {
        this.view = view
        loadModel = ClassRankModelImpl()
    }

    /**
     * Every argument reaches the model in order. The presenter keeps no paging state of its own,
     * so the caller tracks page.
     */
    override fun load(id: Int, sort: String, page: Int, limit: Int, type: Int) {
        loadModel!!.load(object : OnMultiLoadListener<List<ClassDetailBean>> {
            override fun onSuccess(success: List<ClassDetailBean>, lastPage: Int) {
                view!!.success(success, lastPage)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, id, sort, page, limit, type)
    }
}
