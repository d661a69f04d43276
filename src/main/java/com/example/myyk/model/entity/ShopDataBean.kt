package com.example.myyk.model.entity

/**
 * The shop's guide banners and web_is_closed, an Int flag defaulting to 0.
 */
class ShopDataBean {
    var guide: List<BannerBean> = ArrayList()
    var web_is_closed: Int = 0
}
