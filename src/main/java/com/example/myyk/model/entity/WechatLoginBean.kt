/*
 * Sign-in result fields. User_Token keeps its unusual capitalisation because Gson matches JSON
 * keys by field name.
 */
package com.example.myyk.model.entity

/** The user a WeChat sign-in gives; an empty mobile means the phone is still to be bound. */
class WechatLoginBean {
    var User_Token: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var uname: String = ""
    var mobile: String = ""
}
