/*
 * Shows a loading dialog, asks AboutUsPresenter for the page text, and renders the returned string
 * in web_view once it arrives.
 */
package com.example.myyk.ui.activity

import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.presenter.AboutUsPresenter
import com.example.myyk.ui.contract.AboutUsContract
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们: the shop's about page.
 */
class AboutUsActivity : BaseActivity(), AboutUsContract.View {

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initView() {
        setToolBarTitle(R.string.about_us)
        val presenter = AboutUsPresenter()
        presenter.init(this)
        dialog.show()
        presenter.load()
    }

    override fun success(data: String) {
        dialog.dismiss()
        // Utils.getHtmlData wraps the raw string before it is loaded with the MIME type text/html
        // and charset UTF-8.
        web_view.loadData(Utils.getHtmlData(data), "text/html;charset=UTF-8", null)
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    // A network failure only closes the dialog; unlike error, it shows no toast.
    override fun networkError() {
        dialog.dismiss()
    }
}
