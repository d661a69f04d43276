/*
 * Loads one teacher by numeric id through TeacherDetailModelImpl and forwards the TeacherBean, or
 * the failure, to the view given to init. Calling load before init throws on the null model.
 */
package com.example.myyk.presenter

import com.example.myyk.model.entity.TeacherBean
import com.example.myyk.model.impl.TeacherDetailModelImpl
import com.example.myyk.model.model.TeacherDetailLoadModel
import com.example.myyk.ui.contract.TeacherDetailContract

class TeacherDetailPresenter : TeacherDetailContract.Presenter {

    private var view: TeacherDetailContract.View? = null
    private var loadModel: TeacherDetailLoadModel? = null

    fun init(view: TeacherDetailContract.View) {
        this.view = view
        loadModel = TeacherDetailModelImpl()
    }

    /**
     * Nothing is checked here: the id goes to the model exactly as given.
     */
    override fun load(id: Int) {
        loadModel!!.load(object : OnLoadListener<TeacherBean> {
            override fun onSuccess(success: TeacherBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, id)
    }
}
