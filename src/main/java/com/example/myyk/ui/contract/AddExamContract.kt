/*
 * Pairs a string-result view with a presenter that loads by id and bank_id.
 */
package com.example.myyk.ui.contract

interface AddExamContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int, bank_id: Int)
    }
}
