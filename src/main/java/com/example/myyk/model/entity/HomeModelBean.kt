/*
 * The target of one home item or banner: its ids, titles and link fields, mostly empty by default.
 */
package com.example.myyk.model.entity

class HomeModelBean {
    var id: Int = 0
    var menu_type: String? = null
    var goods_type: Int = 0
    var goods_sn: String = ""
    var item_id: Int = 0
    var title: String = ""
    var link_title: String = ""
    var cate_title: String = ""
    var link: String = ""
    var link_type: String = ""
    var subject_id: Int = 0
    /**
     * Declared val, but Gson still sets it by reflection. Kotlin code cannot change it.
     */
    val path: String? = null
    var thumb: String = ""
}
