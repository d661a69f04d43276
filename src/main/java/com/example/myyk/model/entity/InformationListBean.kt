package com.example.myyk.model.entity

/**
 * An article entry that parcels as JSON, so it can be passed in an Intent extra.
 */
class InformationListBean : JsonParcelable() {
    var id: Int = 0
    var title: String = ""
    var thumb: String = ""

    companion object {
        @JvmField
        val CREATOR = Creator(InformationListBean::class.java)
    }
}
