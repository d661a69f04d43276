package com.example.myyk.model.entity

/**
 * An id and a title that parcel as JSON through JsonParcelable.
 */
class BankListBean : JsonParcelable() {
    var id: Int = 0
    var title: String = ""
    var isCheck: Int = 0

    companion object {
        @JvmField
        val CREATOR = Creator(BankListBean::class.java)
    }
}
