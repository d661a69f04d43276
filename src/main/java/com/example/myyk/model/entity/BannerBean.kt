package com.example.myyk.model.entity

/**
 * An image path paired with a HomeModelBean, which is non-null by default.
 */
class BannerBean {
    var thumb: String = ""
    var link_json: HomeModelBean = HomeModelBean()
}
