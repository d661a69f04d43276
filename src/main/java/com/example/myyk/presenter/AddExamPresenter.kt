/*
 * Passes an add-exam request from its view to an AddExamModelImpl and relays the String outcome
 * back. load hands id and bank_id to the model, together with a listener that maps success, error
 * and network failure onto the view's three methods.
 */
package com.example.myyk.presenter

import com.example.myyk.model.impl.AddExamModelImpl
import com.example.myyk.model.model.AddExamLoadModel
import com.example.myyk.ui.contract.AddExamContract

class AddExamPresenter : AddExamContract.Presenter {

    private var view: AddExamContract.View? = null
    private var loadModel: AddExamLoadModel? = null

    /**
     * Must be called before load, or the !! dereferences there throw NullPointerException.
     */
    fun init(view: AddExamContract.View) {
        this.view = view
        loadModel = AddExamModelImpl()
    }

    override fun load(id: Int, bank_id: Int) {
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
        }, id, bank_id)
    }
}
