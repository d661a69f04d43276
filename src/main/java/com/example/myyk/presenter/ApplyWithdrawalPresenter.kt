/*
 * Sends a withdrawal application from the view to an ApplyWithdrawalModelImpl and relays the
 * String outcome. init must wire up the view and the model before load is used.
 */
package com.example.myyk.presenter

import com.example.myyk.model.impl.ApplyWithdrawalModelImpl
import com.example.myyk.model.model.ApplyWithdrawalLoadModel
import com.example.myyk.ui.contract.ApplyWithdrawalContract

class ApplyWithdrawalPresenter : ApplyWithdrawalContract.Presenter {

    private var view: ApplyWithdrawalContract.View? = null
    private var loadModel: ApplyWithdrawalLoadModel? = null

    fun init(view: ApplyWithdrawalContract.View) {
        this.view = view
        loadModel = ApplyWithdrawalModelImpl()
    }

    /**
     * wd_type and money are required, while remark, method_type, account and account_name may be
     * null. All six are forwarded unchanged, and in this order, to the model.
     */
    override fun load(
        wd_type: Int,
        money: String,
        remark: String?,
        method_type: Int?,
        account: String?,
        account_name: String?
    ) {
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
        }, wd_type, money, remark, method_type, account, account_name)
    }
}
