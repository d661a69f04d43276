/*
 * Shows the phone number passed in, lets the user change it through the login screen, and logs
 * out. A changed number comes back through onActivityResult under request code 1.
 */
package com.example.myyk.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.LoginStateBean
import com.example.myyk.util.Constants
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.StartActivityUtil
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus

/**
 * 设置 (extra "phone"): change the phone on the login screen as type 2, or log out.
 */
class SettingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        setToolBarTitle(R.string.setting)
        tv_phone.text = intent.getStringExtra("phone")
        rl_phone.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            // Request code 1 is the one onActivityResult checks before it takes the new phone.
            StartActivityUtil.start(this, LoginActivity::class.java, bundle, 1)
        }
        tv_logout.setOnClickListener {
            // Logging out clears both the stored token and the in-memory one, then posts
            // LoginStateBean(0) to listeners before closing.
            PrefUtil.setToken(context, "")
            Constants.SHORT_TIME_TOKEN = ""
            EventBus.getDefault().post(LoginStateBean(0))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, or a cancelled change, leaves the shown number as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) tv_phone.text = data?.getStringExtra("phone")
    }
}
