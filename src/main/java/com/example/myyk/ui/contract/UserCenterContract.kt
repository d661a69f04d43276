/*
 * Its view gets a UserDataBean and has showFailed besides error and networkError; load takes no
 * arguments.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.UserDataBean

interface UserCenterContract {
    interface View {
        fun success(data: UserDataBean)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg: String)
    }

    interface Presenter {
        fun load()
    }
}
