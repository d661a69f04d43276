/*
 * The earnings summary. Profile fields are nullable, the money amounts are strings defaulting to
 * "0", and the counts and days are Ints. apply_money alone is a Double.
 */
package com.example.myyk.model.entity

class MyEarnBean {
    var nickname: String? = null
    var avatar: String? = null
    var level_title: String? = null
    var status: Int = 0
    var balance: String = "0"
    var tobe_balance: String = "0"
    var withdraw_money: String = "0"
    var withdraw_count: Int = 0
    var withdraw_day: Int = 0
    var apply_money: Double = 0.0
    var apply_count: Int = 0
    var today_money: String = "0"
    var yesterday_money: String = "0"
    var month_money: String = "0"
    var premonth_money: String = "0"
    var rebate_rule_content: String = ""
}
