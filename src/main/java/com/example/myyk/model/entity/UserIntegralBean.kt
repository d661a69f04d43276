package com.example.myyk.model.entity

class UserIntegralBean {
    var list: Page = Page()

    class Page {
        var data: List<IntegralBean> = ArrayList()
        var last_page: Int? = null
    }
}
