/*
 * Builds an OnLoadListener tied to a BaseActivity. Every outcome dismisses that activity's dialog
 * first. Errors toast their message and a network failure toasts a fixed message. Only a success
 * reaches the caller's lambda.
 */
package com.example.myyk.ui.activity

import com.example.myyk.base.BaseActivity
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ToastUtil

/** A model listener for a screen: it closes the loading dialog, toasts a failure and hands a success on. */
fun <T> BaseActivity.loadListener(success: (T) -> Unit) = object : OnLoadListener<T> {
    override fun onSuccess(data: T) {
        dialog.dismiss()
        success(data)
    }

    override fun onError(msg: String?) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
        ToastUtil.showShortToast(context, "网络连接失败")
    }
}
