/*
 * Loads the DepartmentBean list through DepartmentListModelImpl and hands the view the whole list,
 * an error message or a network failure.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.DepartmentBean
import com.example.myyk.model.impl.DepartmentListModelImpl
import com.example.myyk.model.model.DepartmentListLoadModel
import com.example.myyk.ui.contract.DepartmentListContract

class DepartmentListPresenter : DepartmentListContract.Presenter {

    /**
     * Set by init and not cleared anywhere in this class, so later callbacks still reach the same
     * view.
     */
    private var view: DepartmentListContract.View? = null
    private var loadModel: DepartmentListLoadModel? = null

    fun init(view: DepartmentListContract.View) {
        this.view = view
        loadModel = DepartmentListModelImpl()
    }

    /**
     * Takes no arguments, so each call asks for the full list again.
     */
    override fun load() {
        loadModel!!.load(object : OnLoadListener<List<DepartmentBean>> {
            override fun onSuccess(success: List<DepartmentBean>) {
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
