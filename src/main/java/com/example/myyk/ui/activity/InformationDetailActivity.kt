/*
 * Shows one article. initView binds a new presenter to this view, shows the loading dialog and
 * asks for the article by the "id" extra. The presenter answers through success, error or
 * networkError, and each of them closes the dialog first.
 */
package com.example.myyk.ui.activity

import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.InformationDetailBean
import com.example.myyk.presenter.InformationDetailPresenter
import com.example.myyk.ui.contract.InformationDetailContract
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils

import kotlinx.android.synthetic.main.activity_information_detail.*

/** One article (extra "id", a String): its title in the bar, its HTML below. */
class InformationDetailActivity : BaseActivity(), InformationDetailContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_information_detail
    }

    override fun initView() {
        val presenter = InformationDetailPresenter()
        presenter.init(this)
        dialog.show()
        // A missing "id" extra becomes an empty string rather than null, so load always gets a
        // String.
        presenter.load(intent.getStringExtra("id").orEmpty())
    }

    override fun success(data: InformationDetailBean) {
        dialog.dismiss()
        setToolBarTitle(data.title)
        // The content goes through Utils.getHtmlData and is loaded as UTF-8 HTML with no base URL.
        web_view.loadDataWithBaseURL(null, Utils.getHtmlData(data.content), "text/html", "utf-8", null)
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }
}
