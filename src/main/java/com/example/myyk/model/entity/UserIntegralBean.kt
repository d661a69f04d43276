/*
 * Wraps a page of point changes beside the total.
 */
package com.example.myyk.model.entity

class UserIntegralBean {
    /** The user's points now. */
    var point: Int = 0
    var list: Page = Page()

    class Page {
        var data: List<IntegralBean> = ArrayList()
        // Nullable, so it stays null when the server omits it.
        var last_page: Int? = null
    }
}
