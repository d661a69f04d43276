/*
 * Its callbacks are named followSuccess and followError, so they can sit beside another contract's
 * success and error in one class.
 */
package com.example.myyk.ui.contract

interface UserFollowContract {
    interface View {
        fun followSuccess(data: String)
        fun followError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(type: String, item_id: Int, goods_sn: String)
    }
}
