/*
 * Shows the membership card screen, where the user picks a card kind and buys or renews it.
 * initView wires the views and shows a loading dialog before asking the presenter to load. The
 * success callback stores the result in detailBean, fills the membership status, refills the
 * shared card list, loads the HTML description and sets the buy button label. Card taps update
 * selectPosition and the label. Buying opens ConfirmOrderActivity with request code 404. An OK
 * result for that code posts a login-state event, starts a fresh VipActivity and leaves this one.
 */
package com.example.myyk.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.ImmersionBaseActivity
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.LoginStateBean
import com.example.myyk.model.entity.VipDataBean
import com.example.myyk.presenter.VipDataPresenter
import com.example.myyk.ui.adapter.VipKindAdapter
import com.example.myyk.ui.contract.VipDataContract
import com.example.myyk.ui.fragment.PayDialogFragment
import com.example.myyk.ui.fragment.ShareFragment
import com.example.myyk.util.HtmlColorUtil
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.util.glide.GlideUtil

import kotlinx.android.synthetic.main.activity_vip.*

import org.greenrobot.eventbus.EventBus

/**
 * 会员卡
 */
class VipActivity : ImmersionBaseActivity(), VipDataContract.View,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Created and initialised in initView before load is called, so the View callbacks below can
     * reach this activity.
     */
    private lateinit var presenter: VipDataPresenter
    /**
     * The same instance is handed to the adapter; success clears and refills it in place rather
     * than replacing it.
     */
    private val list = mutableListOf<ClassDetailBean>()
    private lateinit var adapter: VipKindAdapter
    /**
     * Index into list used by goConfirmOrderActivity; it starts at 0, matching the first card that
     * success marks as selected.
     */
    private var selectPosition = 0
    /**
     * Stays null until success runs; list is only filled after this is set, so a non-empty list
     * implies a non-null value here.
     */
    private var detailBean: VipDataBean? = null

    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun initView() {
        presenter = VipDataPresenter()
        presenter.init(this)

        // Names longer than 7 characters are cut, e.g. a 10-character name shows its first 7
        // characters followed by "...".
        tv_name.text = if (PrefUtil.getUserName(context).length > 7) {
            PrefUtil.getUserName(context).substring(0, 7) + "..."
        } else {
            PrefUtil.getUserName(context)
        }
        GlideUtil.loadHead(context, PrefUtil.getUserHead(context), iv_head)
        recycler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = VipKindAdapter(R.layout.item_vip_kind, list)
        recycler_view.adapter = adapter
        adapter.onItemClickListener = this

        // Settings for the WebView that success fills with the HTML text from vip_text.
        val webSettings: WebSettings = web_view.settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.defaultTextEncodingName = "UTF-8"

        ll_support.setOnClickListener {
            Utils.goSupportActivity(this)
        }

        iv_top_back.setOnClickListener { onBackPressed() }
        tv_back.setOnClickListener { onBackPressed() }

        // The top bar appears only once the scroll offset passes 150; at 150 or less it is hidden
        // again.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 150) {
                rl_top.visibility = View.VISIBLE
                tv_top_title.text = getString(R.string.vip_card)
            } else {
                rl_top.visibility = View.GONE
            }
        })
        bt_buy.setOnClickListener {
            // An empty list means success has not filled it, which also guards the detailBean!!
            // below.
            if (list.isEmpty()) {
                ToastUtil.showShortToast(context, "暂无会员卡规格")
                return@setOnClickListener
            }
            // With is_has_order set to 1, a pay dialog is shown first and its button leads to the
            // order screen; otherwise the order screen opens at once.
            if (detailBean!!.is_has_order == 1) {
                val fragment = PayDialogFragment().instance(2)
                fragment.show(supportFragmentManager, "支付订单")
                fragment.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                    override fun onButtonClick(type: Int) {
                        goConfirmOrderActivity()
                        fragment.dismiss()
                    }
                })
            } else {
                goConfirmOrderActivity()
            }
        }
        tv_share.setOnClickListener {
            val fragment = ShareFragment()
            // Sharing does nothing until detailBean and its h5_link are non-null.
            fragment.newInstance(detailBean?.h5_link ?: return@setOnClickListener, "会员卡", "vip")
                .show(
                    supportFragmentManager,
                    "分享"
                )
        }
        // The loading dialog is dismissed by success, networkError and error alike.
        dialog.show()
        presenter.load()
    }

    override fun success(data: VipDataBean) {
        dialog.dismiss()
        detailBean = data
        // A non-member gets a prompt text; a member gets the expiry date and a renew label.
        if (data.is_vip != 1) {
            iv_vip.visibility = View.GONE
            tv_phone.text = "您还不是会员，快去开通吧！"
        } else {
            iv_vip.visibility = View.VISIBLE
            iv_vip.setImageResource(R.mipmap.icon_vip_light)
            tv_phone.text = data.expire_time + "到期"
            bt_buy.text = "立即续费"
        }
        // Runs after the branch above, so an expired card overrides its icon and text whatever
        // is_vip says.
        if (data.is_expired == 1) {
            iv_vip.visibility = View.VISIBLE
            tv_phone.text = data.expire_time + " 已过期"
            iv_vip.setImageResource(R.mipmap.icon_vip_no_color)
        }
        // The first card is marked selected by default, matching the initial selectPosition.
        list.clear()
        list.addAll(data.list)
        if (list.size > 0)
            list[0].isSelect = 1
        adapter.setNewData(list)
        var visibleText = data.vip_text
        visibleText =
            HtmlColorUtil.changeHtmlColor(visibleText)
        web_view.loadData(
            Utils.getHtmlData(visibleText),
            "text/html;charset=UTF-8",
            null
        )

        // The label set here replaces the one set above whenever setButtonName matches a rule.
        if (list.size > 0)
            setButtonName(0)
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * Exactly one item is flagged, e.g. tapping position 2 of 3 leaves flags 0, 0, 1.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectPosition = position
        val count = list.count()
        for (i in 0 until count) {
            if (i == position) {
                list[i].isSelect = 1
            } else {
                list[i].isSelect = 0
            }
        }
        adapter.notifyDataSetChanged()
        setButtonName(position)
    }

    /**
     * 前往确认订单界面
     */
    fun goConfirmOrderActivity() {
        // The selected card's goods_sn is sent under "good_sn"; code 404 is matched in
        // onActivityResult.
        val bundle = Bundle()
        bundle.putString("good_sn", list[selectPosition].goods_sn)
        StartActivityUtil.start(this, ConfirmOrderActivity::class.java, bundle, 404)
    }

    /**
     * A rebate card with commission above 0 gets a label carrying the amount; e.g. a non-member
     * with commission 5.0 sees "购买返¥5.0". A card with is_rebate 0 or commission exactly 0.0 gets
     * the plain label. Any other combination leaves the label unchanged.
     */
    private fun setButtonName(position: Int) {
        val isVip: Boolean = detailBean != null && detailBean!!.is_vip == 1
        if (isVip) {
            if (list[position].is_rebate == 1 && list[position].commission_money!! > 0) {
                bt_buy.text = "续费返¥" + list[position].commission_money
            }
            if (list[position].is_rebate == 0 || list[position].commission_money == 0.0) {
                bt_buy.text = "立即续费"
            }
        } else {
            if (list[position].is_rebate == 1 && list[position].commission_money!! > 0) {
                bt_buy.text = "购买返¥" + list[position].commission_money
            }
            if (list[position].is_rebate == 0 || list[position].commission_money == 0.0) {
                bt_buy.text = "立即购买"
            }
        }
    }

    /**
     * Only an OK result for request 404 acts; the new VipActivity loads its data afresh, and
     * onBackPressed then leaves this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = resultCode == Activity.RESULT_OK
        if (!result) {
            return
        }
        if (requestCode == 404) { // 购买会员卡支付成功后
            EventBus.getDefault().post(LoginStateBean(1))
            StartActivityUtil.start(this, VipActivity::class.java)
            onBackPressed()
        }
    }
}
