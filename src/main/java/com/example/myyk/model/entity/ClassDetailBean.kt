/*
 * Holds every field the server sends for one goods in a single flat class, so one parse fills the
 * detail, share, playback and pricing values. It parcels as its JSON, so it can be passed in a
 * Bundle. recommend nests more of the same type.
 */
package com.example.myyk.model.entity

/** A course, series, live class or e-book as the server describes it. */
class ClassDetailBean : JsonParcelable() {
    var id: Int = 0
    var goods_type: Int = 0
    var goods_sn: String = ""
    var goods_name: String = ""
    var summary: String = ""
    var thumb: String = ""
    /**
     * The price is kept as text with a default of "0", while commission_money and share_money are
     * Doubles.
     */
    var price: String = "0"
    var wx_qrcode: String = ""
    var share_title: String = ""
    var share_desc: String = ""
    var share_icon_path: String = ""
    /**
     * The flags from here down are Int fields that default to 0.
     */
    var is_alone: Int = 0
    var is_try: Int = 0
    var is_bind_phone: Int = 0
    var is_has_order: Int = 0
    var is_must_buy: Int = 0
    var is_rebate: Int = 0
    var is_show_vip: Int = 0
    var is_follow: Int = 0
    var commission_money: Double = 0.0
    var share_money: Double = 0.0
    var comment_number: Int = 0
    var people_number: Int = 0
    var teachers: List<TeacherBean> = ArrayList()
    /**
     * The only nullable string here; every other string defaults to empty.
     */
    var screen_path: String? = null
    var annex_secret: String = ""
    var annex_path: String = ""
    var annex_id: Int = 0
    var current_time: Int = 0
    var duration: Int = 0
    var isSelect: Int = 0
    /** The detail page, HTML. */
    var content: String = ""
    /**
     * Holds the same type, so parcelling writes the whole nested tree as JSON.
     */
    var recommend: List<ClassDetailBean> = ArrayList()

    companion object {
        // The static CREATOR that Parcelable lookup needs.
        @JvmField
        val CREATOR = Creator(ClassDetailBean::class.java)
    }
}
