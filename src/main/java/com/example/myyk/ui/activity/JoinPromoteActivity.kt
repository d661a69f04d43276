/*
 * Shows the promotion terms and lets the user apply. Two loads run separately.
 * JoinPromoteModelImpl fetches the terms into the WebView through OnLoadListener.
 * ApplyJoinPresenter sends the application through the contract view. Both share the loading
 * dialog, and onError forwards to error, so every outcome dismisses it.
 */
package com.example.myyk.ui.activity

import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.JoinPromoteBean
import com.example.myyk.model.impl.JoinPromoteModelImpl
import com.example.myyk.presenter.ApplyJoinPresenter
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.ui.contract.ApplyJoinContract
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.activity_join_promote.*

/**
 * 加入推广: the distributor recruitment terms, and the button that applies.
 */
class JoinPromoteActivity : BaseActivity(), OnLoadListener<JoinPromoteBean>, ApplyJoinContract.View {

    // Created with the activity but bound to it in initView, before the apply button can be
    // tapped.
    private val presenter = ApplyJoinPresenter()

    override fun getLayoutId(): Int = R.layout.activity_join_promote

    override fun initView() {
        setToolBarTitle(R.string.join_promote)
        presenter.init(this)
        tv_apply.setOnClickListener {
            dialog.show()
            presenter.load()
        }
        dialog.show()
        // The terms load at once, whether or not the user ever applies.
        JoinPromoteModelImpl().load(this)
    }

    override fun onSuccess(success: JoinPromoteBean) {
        dialog.dismiss()
        web_view.loadData(Utils.getHtmlData(success.content), "text/html;charset=UTF-8", null)
    }

    /** Applied: the request is with the shop. */
    override fun success(data: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, getString(R.string.join_apply_success))
        finish()
    }

    override fun onError(msg: String) = error(msg)

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }
}
