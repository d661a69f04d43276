/*
 * A withdrawal type name and a check flag, parcelled as JSON through CREATOR.
 */
package com.example.myyk.model.entity

class WithdrawalTypeBean : JsonParcelable() {
    var type: String = ""
    var isCheck: Int = 0

    companion object {
        @JvmField
        val CREATOR = Creator(WithdrawalTypeBean::class.java)
    }
}
