/*
 * Handles login by phone and SMS code or by WeChat, and also changing the phone. The type field
 * steers all of it: it picks the title, hides WeChat unless it is 0, goes with the code and login
 * requests, and decides whether a result is returned. Getting a code takes two steps: a Geetest
 * setup from the server, then the captcha, whose three results are parked in Constants. The WeChat
 * reply arrives in onResp, and its outcome depends on whether the account already has a phone.
 */
package com.example.myyk.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.CountryCodeBean
import com.example.myyk.model.entity.LoginStateBean
import com.example.myyk.model.entity.WechatLoginBean
import com.example.myyk.model.impl.CountryCodeModelImpl
import com.example.myyk.model.impl.GeetestModelImpl
import com.example.myyk.model.impl.GetCodeModelImpl
import com.example.myyk.model.impl.PhoneLoginModelImpl
import com.example.myyk.model.impl.WechatLoginModelImpl
import com.example.myyk.util.Constants
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.ToastUtil
import com.geetest.sdk.GeetestStandIn
import com.tencent.mm.WeChatStandIn
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus

/**
 * 登录. Extra "type": 0 (default) log in, 2 change the phone (RESULT_OK with the new "phone"). A WeChat
 * sign-in without a phone goes on as type 1, binding one.
 */
class LoginActivity : BaseActivity(), IWXAPIEventHandler {
    /**
     * 0 login, 1 binding a phone after WeChat, 2 changing the phone; passed as is to the code and
     * login models.
     */
    private var type = 0
    /**
     * Dialling code without the plus; "86" until the user picks one.
     */
    private var areaCode = "86"

    override fun getLayoutId() = R.layout.activity_login

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        setToolBarTitle(if (type == 2) R.string.change_phone else R.string.login)
        tv_wechat.visibility = if (type == 0) View.VISIBLE else View.GONE
        tv_area_code.setOnClickListener { chooseArea() }
        tv_get_code.setOnClickListener { getCode() }
        tv_login.setOnClickListener { login() }
        tv_wechat.setOnClickListener {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "login"
            // This activity is passed as the event handler, so the WeChat reply comes back to
            // onResp.
            WeChatStandIn.sendReq(this, req, this)
        }
    }

    private fun chooseArea() {
        dialog.show()
        // loadListener closes the dialog before the picker opens; each entry reads as name and
        // +code, and the chosen index maps back to the same list.
        CountryCodeModelImpl().load(loadListener { list: List<CountryCodeBean> ->
            AlertDialog.Builder(this).setItems(list.map { it.name + " +" + it.code }.toTypedArray()) { _, i ->
                areaCode = list[i].code
                tv_area_code.text = "+$areaCode"
            }.show()
        })
    }

    private fun getCode() {
        val phone = et_phone.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtil.showShortToast(context, "请输入手机号")
            return
        }
        dialog.show()
        // The code is sent only after the captcha, whose result goes with the request.
        GeetestModelImpl().load(loadListener { setup: String ->
            GeetestStandIn.verify(this, setup) { challenge, validate, seccode ->
                Constants.GEETEST_CHALLENGE = challenge
                Constants.GEETEST_VALIDATE = validate
                Constants.GEETEST_SECCODE = seccode
                // The dialog was closed when the setup arrived, so it is shown again for the code
                // request; phone is the value read when the button was pressed.
                dialog.show()
                GetCodeModelImpl().load(loadListener { msg: String -> ToastUtil.showShortToast(context, msg) }, phone, areaCode, type)
            }
        })
    }

    private fun login() {
        val phone = et_phone.text.toString().trim()
        val code = et_code.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtil.showShortToast(context, "请输入手机号")
            return
        }
        if (code.isEmpty()) {
            ToastUtil.showShortToast(context, "请输入验证码")
            return
        }
        dialog.show()
        PhoneLoginModelImpl().load(loadListener { msg: String ->
            ToastUtil.showShortToast(context, msg)
            // Only a phone change returns a result, and it is set before loggedIn calls finish so
            // the caller receives it.
            if (type == 2) setResult(Activity.RESULT_OK, Intent().putExtra("phone", phone))
            loggedIn()
        }, phone, areaCode, code, type)
    }

    private fun loggedIn() {
        // Other screens learn of the login through this EventBus post.
        EventBus.getDefault().post(LoginStateBean(1))
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Any code other than ERR_OK, such as a cancel or a denial, ends here with a toast and no
        // request.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.showShortToast(context, "微信授权失败")
            return
        }
        dialog.show()
        // The auth code of the SendAuth response is exchanged for the account; the cast expects a
        // reply to the SendAuth request sent above.
        WechatLoginModelImpl().load(loadListener { bean: WechatLoginBean ->
            if (bean.mobile.isEmpty()) {
                // Held until a phone is bound (type 1), which then stores it as the login.
                Constants.SHORT_TIME_TOKEN = bean.User_Token
                Constants.SHORT_TIME_USER_NAME = bean.nickname
                Constants.SHORT_TIME_USER_HEAD = bean.avatar
                Constants.SHORT_UNAME = bean.uname
                // From here on the screen acts as type 1, so the next code and login requests bind
                // this phone.
                type = 1
                setToolBarTitle(R.string.bind_phone)
                tv_wechat.visibility = View.GONE
                return@loadListener
            }
            // An account that already has a phone is saved through PrefUtil and announced like a
            // phone login.
            PrefUtil.setToken(context, bean.User_Token)
            PrefUtil.setUserName(context, bean.nickname)
            PrefUtil.setUserHead(context, bean.avatar)
            PrefUtil.setUname(context, bean.uname)
            loggedIn()
        }, (resp as SendAuth.Resp).code)
    }
}
