/*
 * The signed-in user's profile. Many flags are nullable Int?, so a missing field stays null rather
 * than 0. point and is_sign default to 0 instead.
 */
package com.example.myyk.model.entity

class UserDataBean {
    var avatar: String? = null
    var nickname: String? = null
    var mobile: String = ""
    var point: Int = 0
    var is_sign: Int = 0
    var is_app_vip: Int? = null
    var is_permanent: Int? = null
    var is_show_vip: Int? = null
    var is_vip: Int? = null
    var expire_time: String = ""
    var rebate_on: String? = null
    var is_rebate: Int? = null
    var has_new: Int? = null
    /**
     * Wraps a page of study records as ClassDetailBean, non-null by default.
     */
    var list: Page = Page()

    /** The user's study records. */
    class Page {
        var data: List<ClassDetailBean> = ArrayList()
    }
}
