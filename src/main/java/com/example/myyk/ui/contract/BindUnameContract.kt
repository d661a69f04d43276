/*
 * Its view has only success and bindError, with no network-failure callback; load takes uname.
 */
package com.example.myyk.ui.contract

interface BindUnameContract {
    interface View {
        fun success(data: String)
        fun bindError(msg: String)
    }

    interface Presenter {
        fun load(uname: String)
    }
}
