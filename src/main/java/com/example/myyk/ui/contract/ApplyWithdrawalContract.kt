/*
 * Pairs a string-result view with a load whose type and money are required and whose remark,
 * method and account fields may be null.
 */
package com.example.myyk.ui.contract

interface ApplyWithdrawalContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(wd_type: Int, money: String, remark: String?, method_type: Int?, account: String?, account_name: String?)
    }
}
