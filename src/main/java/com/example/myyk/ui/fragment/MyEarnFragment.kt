/*
 * Shows the user's earnings screen. initView creates the presenter, sets up the rebate-rule
 * WebView, wires the back, withdraw and share buttons, then shows the loading dialog and asks the
 * presenter to load. The presenter answers through success, networkError or error, and each of
 * these dismisses that dialog. success fills the profile, freeze banner, balances and period
 * totals, and renders the rule HTML. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy, so any posted RefreshMoneyBean starts another load.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.MyEarnBean
import com.example.myyk.model.entity.RefreshMoneyBean
import com.example.myyk.presenter.MyEarnPresenter
import com.example.myyk.ui.activity.TakeMoneyActivity
import com.example.myyk.ui.contract.MyEarnContract
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.util.glide.GlideUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyEarnFragment : BaseFragment(), MyEarnContract.View {

    private var presenter: MyEarnPresenter? = null
    /**
     * Starts at 0 and is replaced with data.status on each successful load; a withdraw tap before
     * the first success therefore passes 0.
     */
    private var isFreeze: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_earn
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy, so the subscription spans
        // the fragment's lifetime rather than its view's.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        presenter = MyEarnPresenter()
        presenter?.init(this)

        // These settings are applied before presenter.load below, so they are in place when
        // success calls loadData on the same WebView.
        val webSettings = requireView().findViewById<WebView>(R.id.web_view).settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true //设置可以访问文件
        webSettings.domStorageEnabled = true //设置支持DomStorage
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.defaultTextEncodingName = "UTF-8"

        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<TextView>(R.id.tv_go_take).setOnClickListener {
            val bundle = Bundle()
            // TakeMoneyActivity receives the last loaded status under the key "freeze".
            bundle.putInt("freeze", isFreeze)
            StartActivityUtil.start(activity, TakeMoneyActivity::class.java, bundle)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_make_money).setOnClickListener {
            val shareFragment = ShareFragment().newInstance("https://app.example/wechat", "首页", "home")
            shareFragment.show(childFragmentManager, "分享")
        }

        // The dialog is shown before the request, and success, networkError and error all dismiss
        // it.
        dialog.show()
        presenter?.load()
    }

    override fun success(data: MyEarnBean) {
        dialog.dismiss()
        requireView().findViewById<TextView>(R.id.tv_name).text = data.nickname
        GlideUtil.loadHead(context, data.avatar, requireView().findViewById(R.id.iv_head))
        requireView().findViewById<TextView>(R.id.tv_marker).text = data.level_title

        // The freeze banner follows each load's status.
        if (data.status == 1) {//冻结
            requireView().findViewById<RelativeLayout>(R.id.rl_freeze).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_freeze).visibility = View.GONE
        }
        // This is stored together with the banner update, so the next withdraw tap sends the same
        // status the banner reflects.
        isFreeze = data.status


        // For example, withdraw_day 10 yields the text "每月10号可提现上月收益".
        requireView().findViewById<TextView>(R.id.tv_get_time).text = "每月" + data.withdraw_day + "号可提现上月收益"

        requireView().findViewById<TextView>(R.id.tv_money).text = data.balance.toString()
        requireView().findViewById<TextView>(R.id.tv_wait_money).text = data.tobe_balance
        // Throws if apply_money is null; the "in progress" line is only ever shown.
        if (data.apply_money!! > 0) {
            requireView().findViewById<TextView>(R.id.tv_have_apply).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_have_apply).text =
                "您有" + data.apply_count + "笔金额正在提现中"
        }

        requireView().findViewById<TextView>(R.id.tv_today_money).text = data.today_money.toString()
        requireView().findViewById<TextView>(R.id.tv_yesterday_money).text = data.yesterday_money.toString()
        requireView().findViewById<TextView>(R.id.tv_month_money).text = data.month_money.toString()
        requireView().findViewById<TextView>(R.id.tv_last_month_money).text = data.premonth_money.toString()

        // The rule text is wrapped by Utils.getHtmlData and shown as UTF-8 HTML in the WebView
        // configured in initView.
        requireView().findViewById<WebView>(R.id.web_view).loadData(
            Utils.getHtmlData(data.rebate_rule_content),
            "text/html;charset=UTF-8",
            null
        )

    }

    /**
     * Only the dialog is closed here: no message is shown, and the fields keep whatever the last
     * success wrote.
     */
    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshMoneyBean) {
        presenter?.load()
    }

    /**
     * This is left empty because the first request is made at the end of initView.
     */
    override fun loadData() {
    }
}
