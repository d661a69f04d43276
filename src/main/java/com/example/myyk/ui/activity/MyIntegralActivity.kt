/*
 * Shows the user's points above a points-history fragment and offers the rules in a dialog. The
 * points do not come from a request here. The fragment posts UserIntegralBean on EventBus, and
 * onMessageEvent copies its point into tv_point. So this screen registers in initView, before the
 * fragment is added, and unregisters in onDestroy. The rules load only when the subtitle is
 * tapped.
 */
package com.example.myyk.ui.activity

import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.IntegralRuleBean
import com.example.myyk.model.entity.UserIntegralBean
import com.example.myyk.model.impl.IntegralRuleModelImpl
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.ui.fragment.MyIntegralFragment
import com.example.myyk.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_integral.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的积分: the points, above the list of all their changes (MyIntegralFragment); 积分规则 shows the rules.
 */
class MyIntegralActivity : BaseActivity(), OnLoadListener<IntegralRuleBean> {

    override fun getLayoutId(): Int = R.layout.activity_my_integral

    override fun initView() {
        setToolBarTitle(R.string.my_integral)
        EventBus.getDefault().register(this)
        subTitle.setText(R.string.integral_rule)
        subTitle.setOnClickListener {
            dialog.show()
            IntegralRuleModelImpl().load(this)
        }
        supportFragmentManager.beginTransaction().add(R.id.frame_layout, MyIntegralFragment().instance("all")).commit()
    }

    /** Posted by the "all" list with each page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserIntegralBean) {
        // ThreadMode.MAIN delivers on the main thread, so the TextView can be set directly.
        tv_point.text = event.point.toString()
    }

    override fun onSuccess(success: IntegralRuleBean) {
        dialog.dismiss()
        // The rules arrive as HTML and are rendered in legacy mode into the dialog's message.
        AlertDialog.Builder(this).setTitle(R.string.integral_rule)
            .setMessage(HtmlCompat.fromHtml(success.content, HtmlCompat.FROM_HTML_MODE_LEGACY)).show()
    }

    override fun onError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
