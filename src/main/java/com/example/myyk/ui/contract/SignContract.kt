/*
 * Pairs a string-result view with a load that takes no arguments.
 */
package com.example.myyk.ui.contract

interface SignContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
