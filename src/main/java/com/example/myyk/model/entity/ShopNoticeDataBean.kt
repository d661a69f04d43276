/*
 * A page of notices. last_page defaults to 1, and Notice holds the title, content and time
 * strings.
 */
package com.example.myyk.model.entity

/** A page of the shop's notices. */
class ShopNoticeDataBean {
    var data: List<Notice> = ArrayList()
    var last_page: Int = 1

    class Notice {
        var title: String = ""
        var content: String = ""
        var created_at: String = ""
    }
}
