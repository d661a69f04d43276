/*
 * Relays a study entry from the view to an AddStudyModelImpl and reports the String result back.
 * init wires up the view and the model first. load passes all seven arguments to the model in the
 * order it receives them. Several of them share a type, so a reordering in either signature would
 * swap values without any compile error.
 */
package com.example.myyk.presenter

import com.example.myyk.model.impl.AddStudyModelImpl
import com.example.myyk.model.model.AddStudyLoadModel
import com.example.myyk.ui.contract.AddStudyContract

class AddStudyPresenter : AddStudyContract.Presenter {

    private var view: AddStudyContract.View? = null
    private var loadModel: AddStudyLoadModel? = null

    fun init(view: AddStudyContract.View) {
        this.view = view
        loadModel = AddStudyModelImpl()
    }

    override fun load(goods_sn: String, series_goods_sn: String, annex_id: Int, is_try: Int, study_time: Int, current_time: Int, live_id: Int) {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, goods_sn, series_goods_sn, annex_id, is_try, study_time, current_time, live_id)
    }
}
