/*
 * Load that sends wd_type and money; remark, method_type, account and account_name may be null. It
 * answers with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface ApplyWithdrawalLoadModel {
    fun load(listener: OnLoadListener<String>, wd_type: Int, money: String, remark: String?, method_type: Int?, account: String?, account_name: String?)
}
