package com.example.myyk.model.entity

/**
 * One information page. last_page defaults to 0 here, not 1.
 */
class InforDataBean {
    var banner: BannerBean = BannerBean()
    var categorys: List<InformationKindBean> = ArrayList()
    var data: List<InformationListBean> = ArrayList()
    var last_page: Int = 0
}
