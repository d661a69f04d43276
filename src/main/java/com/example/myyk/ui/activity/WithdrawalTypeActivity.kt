/*
 * Runs a withdrawal screen whose `type` extra picks between a one-field flow (type 1) and an
 * offline flow that also needs an account type, account and account name. `initView` wires every
 * listener, then shows the progress dialog and asks `WithdrawalDetailPresenter` for the detail.
 * That detail arrives in `success(WithdrawalDetailBean)` and is kept in `bean`, which the balance
 * check, "take all" and the account-type picker all read. Text watchers and the picker callback
 * update the shared flags `moneyEditTextOK` and `bankIndex`, which drive the apply button's
 * colour. Tapping apply re-validates and sends the request through `ApplyWithdrawalPresenter`,
 * whose `success(String)` opens the success screen, posts a refresh event and leaves.
 */
package com.example.myyk.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.BankListBean
import com.example.myyk.model.entity.RefreshMoneyBean
import com.example.myyk.model.entity.WithdrawalDetailBean
import com.example.myyk.presenter.ApplyWithdrawalPresenter
import com.example.myyk.presenter.WithdrawalDetailPresenter
import com.example.myyk.ui.contract.ApplyWithdrawalContract
import com.example.myyk.ui.contract.WithdrawalDetailContract
import com.example.myyk.ui.fragment.WithdrawalTypeFragment
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import org.greenrobot.eventbus.EventBus

class WithdrawalTypeActivity : BaseActivity(), WithdrawalTypeFragment.OnWithdrawalTypeClickListener,
    WithdrawalDetailContract.View, ApplyWithdrawalContract.View, TextWatcher {

    override fun getLayoutId() = R.layout.activity_withdrawal_type

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setToolBarTitle(getString(R.string.select_withdrawal_type))
        // A missing extra gives 0, which takes the offline branch below just as 2 does; only type
        // 2, though, attaches the account-field watchers further down.
        val type = intent.getIntExtra("type", 0)
        val presenter = WithdrawalDetailPresenter()
        presenter.init(this)
        val applyPresenter = ApplyWithdrawalPresenter()
        applyPresenter.init(this)
        // The else branch also reveals the offline layout as a side effect while choosing the
        // label.
        findViewById<TextView>(R.id.tv_type).text = if (type == 1) {
            getString(R.string.withdrawal_to_wechat)
        } else {
            findViewById<LinearLayout>(R.id.ll_offline_ui).visibility = View.VISIBLE
            getString(R.string.withdrawal_offline)
        }
        findViewById<RelativeLayout>(R.id.rl_account_type).setOnClickListener {
            // Until the detail has loaded, `bean` is null and tapping the row does nothing.
            val detail = bean ?: return@setOnClickListener
            val dialogFragment =
                WithdrawalTypeFragment.newInstance(detail.method_list as ArrayList<BankListBean>)
            dialogFragment.show(supportFragmentManager, "账户类型")
            // The picker reports the chosen index back through `onWithdrawalTypeClick`, which
            // stores it in `bankIndex`.
            dialogFragment.setOnWithdrawalTypeClickListener(this@WithdrawalTypeActivity)
        }
        findViewById<TextView>(R.id.tv_take_all).setOnClickListener {
            // Setting the text fires the amount watcher below, so the full balance goes through
            // the same validation as typed input.
            findViewById<EditText>(R.id.et_money).setText(bean?.balance)
        }
        // Sets moneyEditTextOK to 1 only when the amount is non-empty and not above the balance
        // (0 until the detail has loaded).
        // Equal is allowed, so "take all" passes: balance "100.50" and input "100.5" compare as
        // 100.5 ≤ 100.5.
        findViewById<EditText>(R.id.et_money).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<EditText>(R.id.et_money).textSize = 30f
                    findViewById<EditText>(R.id.et_money).typeface = Typeface.DEFAULT_BOLD
                    // Unparseable text counts as 0.0, and a missing `bean` makes the limit 0.0.
                    // For example, typing "5" before the detail arrives compares 5 > 0, so the
                    // amount is flagged as over the balance.
                    if ((findViewById<EditText>(R.id.et_money).text.toString()
                            .toDoubleOrNull() ?: 0.0) > (bean?.balance?.toDouble() ?: 0.0)
                    ) {
                        findViewById<TextView>(R.id.tv_more_than).visibility = View.VISIBLE
                        setApplyButtonBackgroundColor(0)
                        moneyEditTextOK = 0
                    } else {
                        findViewById<TextView>(R.id.tv_more_than).visibility = View.GONE
                        moneyEditTextOK = 1
                        // Type 1 needs only a valid amount, while the offline flow also waits for
                        // the account type, account and name.
                        if (type == 1) {
                            setApplyButtonBackgroundColor(1)
                        } else {
                            // This call can only turn the button on; it never greys it.
                            checkEditTextEmpty()
                        }
                    }
                } else {
                    findViewById<EditText>(R.id.et_money).textSize = 14f
                    findViewById<EditText>(R.id.et_money).typeface = Typeface.DEFAULT
                    setApplyButtonBackgroundColor(0)
                    moneyEditTextOK = 0
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        if (type == 2) {
            // These two fields are watched by the activity's own `onTextChanged`.
            findViewById<EditText>(R.id.et_account).addTextChangedListener(this)
            findViewById<EditText>(R.id.et_account_name).addTextChangedListener(this)
        }
        // The checks run in a fixed order: empty amount, then over balance, then non-positive,
        // then the per-type fields. The first failure shows a toast and stops.
        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            val money = findViewById<EditText>(R.id.et_money).text.toString().trim()
            if (money.isEmpty()) {
                ToastUtil.showShortToast(context, "提现金额不能为空")
                return@setOnClickListener
            }
            if (moneyEditTextOK == 0) {
                ToastUtil.showShortToast(context, getString(R.string.take_money_more_than_balance))
                return@setOnClickListener
            }
            // "0" (or a bare ".") is not above the balance, so it passes the check above and has to
            // be stopped here.
            if ((money.toDoubleOrNull() ?: 0.0) <= 0) {
                ToastUtil.showShortToast(context, "提现金额不能为0")
                return@setOnClickListener
            }
            if (type == 1) {
                // The dialog is dismissed by whichever of `success`, `error` or `networkError` the
                // presenter calls back.
                dialog.show()
                // The one-field flow sends only type and amount, with the offline fields passed as
                // null.
                applyPresenter.load(type, money, null, null, null, null)
            } else {
                val remark = findViewById<EditText>(R.id.et_remark).text.toString().trim()
                val account = findViewById<EditText>(R.id.et_account).text.toString().trim()
                val accountName = findViewById<EditText>(R.id.et_account_name).text.toString().trim()
                if (account.isEmpty()) {
                    ToastUtil.showShortToast(context, "账户不能为空")
                    return@setOnClickListener
                }
                // `bankIndex` stays -1 until an entry is picked in the account-type dialog.
                if (bankIndex == -1) {
                    ToastUtil.showShortToast(context, "账户类型不能为空")
                    return@setOnClickListener
                }
                if (accountName.isEmpty()) {
                    ToastUtil.showShortToast(context, "账户姓名不能为空")
                    return@setOnClickListener
                }
                // `bankIndex` can only be set from a list built from `bean.method_list`, so it
                // indexes that same list here.
                val account_type_id = bean?.method_list!![bankIndex].id
                dialog.show()
                applyPresenter.load(type, money, remark, account_type_id, account, accountName)
            }
        }
        // The detail is requested last, after every listener is in place.
        dialog.show()
        presenter.load()
    }

    /**
     * Holds the loaded detail; it is null until `success(WithdrawalDetailBean)` runs and is never
     * cleared.
     */
    private var bean: WithdrawalDetailBean? = null

    /**
     * State 0 paints the button grey and any other value uses the theme colour. This is visual
     * only, since the apply click repeats its own checks.
     */
    private fun setApplyButtonBackgroundColor(state: Int) {
        if (state == 0) {
            findViewById<TextView>(R.id.tv_apply).setBackgroundColor(getColor(R.color.color_cc))
        } else {
            findViewById<TextView>(R.id.tv_apply).setBackgroundColor(
                Color.parseColor(
                    Utils.getThemeColor(
                        context
                    )
                )
            )
        }
    }

    /**
     * 1 means the amount is non-empty and within the balance, 0 otherwise; only the amount watcher
     * writes it.
     */
    private var moneyEditTextOK = 0

    /**
     * -1 means no account type has been picked yet.
     */
    private var bankIndex = -1

    /**
     * Turns the button on only when all four conditions hold; otherwise it leaves the colour
     * unchanged.
     */
    private fun checkEditTextEmpty() {
        if (bankIndex != -1 && findViewById<EditText>(R.id.et_account).text.toString().isNotEmpty()
            && findViewById<EditText>(R.id.et_account_name).text.toString()
                .isNotEmpty() && moneyEditTextOK == 1
        ) {
            setApplyButtonBackgroundColor(1)
        }
    }

    /**
     * `position` indexes `bean.method_list`, the list the picker was created from.
     */
    override fun onWithdrawalTypeClick(position: Int) {
        bankIndex = position
        findViewById<TextView>(R.id.tv_account_type).text = bean?.method_list!![position].title
        findViewById<TextView>(R.id.tv_account_type).setTextColor(getColor(R.color.color_black))
        checkEditTextEmpty()
    }

    @SuppressLint("SetTextI18n")
    override fun success(data: WithdrawalDetailBean) {
        dialog.dismiss()
        bean = data
        findViewById<TextView>(R.id.tv_take_least).text =
            "提现金额不得少于${data.withdraw_money}元"
        findViewById<EditText>(R.id.et_money).hint = "可提现${data.balance}元"

        if (data.account.isNotEmpty()) {
            findViewById<EditText>(R.id.et_account).setText(data.account)
        }
        if (data.account_name.isNotEmpty()) {
            findViewById<EditText>(R.id.et_account_name).setText(data.account_name)
        }
    }

    /**
     * Called after the apply request succeeds.
     */
    override fun success(data: String) {
        dialog.dismiss()
        StartActivityUtil.start(this, WithdrawalSuccessActivity::class.java)
        EventBus.getDefault().post(RefreshMoneyBean())
        // Closes this screen once the success screen has been started and the refresh event
        // posted.
        onBackPressed()
    }

    /**
     * A network failure only hides the progress dialog and shows no message.
     */
    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * Shared by the account and account-name fields. Emptying either one greys the button, while
     * any other edit rechecks all four offline conditions.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isNotEmpty()) {
            checkEditTextEmpty()
        } else {
            setApplyButtonBackgroundColor(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
