/*
 * VIP flags, the expiry text, an optional h5_link and a list of goods.
 */
package com.example.myyk.model.entity

class VipDataBean {
    var is_vip: Int = 0
    var is_expired: Int = 0
    var is_has_order: Int = 0
    var expire_time: String = ""
    var vip_text: String = ""
    var h5_link: String? = null
    var list: List<ClassDetailBean> = ArrayList()
}
