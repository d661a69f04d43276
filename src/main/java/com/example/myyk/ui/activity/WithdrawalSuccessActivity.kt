/*
 * Confirms a withdrawal application. The button is tinted with the theme colour, and tapping it
 * opens TakeMoneyActivity and then closes this screen.
 */
package com.example.myyk.ui.activity

import android.graphics.Color
import android.os.Bundle

import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.Utils

import kotlinx.android.synthetic.main.activity_withdrawal_success.*

/**
 * 申请成功
 */
class WithdrawalSuccessActivity : BaseActivity() {
    override fun getLayoutId(): Int =R.layout.activity_withdrawal_success

    override fun initView() {
        setToolBarTitle(getString(R.string.apply_withdrawal))
        // Utils.getThemeColor must return a string that Color.parseColor accepts, or it throws.
        tv_go_home.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_go_home.setOnClickListener {
            val bundle=Bundle()
            StartActivityUtil.start(this,TakeMoneyActivity::class.java,bundle)
            onBackPressed()
        }
    }
}
