package com.example.myyk.ui.activity

import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.glide.GlideUtil
import kotlinx.android.synthetic.main.activity_support.*

/**
 * 联系客服: the support WeChat QR code that the shop's public data stored.
 */
class SupportActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_support

    override fun initView() {
        setToolBarTitle(R.string.support)
        val qrcode = PrefUtil.getWechatQrcode(context)
        if (qrcode.isEmpty()) tv_tips.setText(R.string.no_support) else GlideUtil.load(context, qrcode, iv_qrcode)
    }
}
