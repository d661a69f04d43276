/*
 * Its view gets the list of WithdrawalTypeBean that WithdrawalTypeAdapter rows show; load takes no
 * arguments.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.WithdrawalTypeBean

interface WithdrawalTypeContract {
    interface View {
        fun success(data: List<WithdrawalTypeBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
