/*
 * The balance text, the account details and the withdrawal methods to choose from.
 */
package com.example.myyk.model.entity

class WithdrawalDetailBean {
    var balance: String = "0"
    var withdraw_money: String = "0"
    var account: String = ""
    var account_name: String = ""
    var method_list: List<BankListBean> = ArrayList()
}
