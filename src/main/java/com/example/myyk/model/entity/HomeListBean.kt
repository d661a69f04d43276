/*
 * One home-page row parsed by Gson. itemType comes from MultiItemEntity and tells a multi-type
 * adapter which layout to use. Value keeps every possible row setting in one flat class, so each
 * kind of row reads only the fields it needs and ignores the rest.
 */
package com.example.myyk.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/** A row of the home page: [itemType] picks its layout (HomeAdapter), [value] holds its settings. */
class HomeListBean : MultiItemEntity {
    /**
     * Overrides the interface property. Gson fills it from the itemType key, matched by field
     * name.
     */
    override var itemType: Int = 0
    var value: Value = Value()

    class Value {
        var margin: Int = 0
        var text_align: String = ""
        var items: List<HomeModelBean> = ArrayList()
        var content_style: Int = 0
        var show_type: Int = 0
        var row_num: Int = 0
        var slide_type: Int = 0
        // SerializedName maps the server's is_title key to showTitle. The next field maps is_more
        // to showMore the same way.
        @SerializedName("is_title")
        var showTitle: Boolean = false
        @SerializedName("is_more")
        var showMore: Boolean = false
        var title: String = ""
        var style: String = ""
        var size: Int = 0
        var padding: Int = 0
        var color: String = ""
        var content: String = ""
    }
}
