/*
 * A recursive node: goods_list holds children of the same type, so chapters and their items share
 * one class. goods_list defaults to an empty list, not null.
 */
package com.example.myyk.model.entity

/** An item of a course or e-book directory; with chapters, a chapter holding its items in [goods_list]. */
class CourseDirectoryBean {
    var id: Int = 0
    var title: String = ""
    var goods_sn: String = ""
    var lib_type: Int = 0
    var is_show: Int = 0
    var goods_list: List<CourseDirectoryBean> = ArrayList()
}
