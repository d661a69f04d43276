/*
 * Has the same shape as MyEarnContract: a load with no arguments, answered by a MyEarnBean, a
 * message or a network failure.
 */
package com.example.myyk.ui.contract

import com.example.myyk.model.entity.MyEarnBean

interface EarnTopContract {
    interface View {
        fun success(data: MyEarnBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
