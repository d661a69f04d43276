/*
 * Drives the login, setting and support screens against replies scripted on the Backend rule, then
 * checks the toasts, the form fields sent, the stored token and the login-state events. States is
 * registered on EventBus before each test and unregistered after it, so every LoginStateBean state
 * posted during a test lands in got, in order. answer lets a test chain dialogs, first the
 * area-code list and then the captcha, by waiting for a dialog other than the one it already
 * handled. Each path's reply is scripted before the screen calls it, and params reads back what
 * was sent.
 */
package com.example.myyk.account

import android.app.AlertDialog
import android.content.Intent
import com.example.myyk.Backend
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.LoginStateBean
import com.example.myyk.ui.activity.LoginActivity
import com.example.myyk.ui.activity.SettingActivity
import com.example.myyk.ui.activity.SupportActivity
import com.example.myyk.util.Constants
import com.example.myyk.util.PrefUtil
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.activity_support.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Records the LoginStateBean events the screens post. */
class States {
    /**
     * Holds the states in arrival order, and tests compare the whole list, so a missing or
     * duplicated post fails them.
     */
    val got = ArrayList<Int>()

    @Subscribe
    fun on(event: LoginStateBean) {
        got.add(event.state)
    }
}

/**
 * Returns only the newest toast's text, or null if none was shown, so polling for a text only
 * works when the expected toast differs from the one before it.
 */
fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Waits for an AlertDialog newer than [old] and clicks its button [which] (or item [item]). */
fun answer(old: AlertDialog?, which: Int = AlertDialog.BUTTON_POSITIVE, item: Int = -1): AlertDialog {
    // The identity check against old means an earlier dialog, which stays the latest until a new
    // one appears, is never clicked twice; passing null accepts any dialog.
    idleUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== old } }
    val dialog = ShadowAlertDialog.getLatestAlertDialog()
    // A non-negative item clicks that list entry, so item = 0 picks the first area code; otherwise
    // the button which is pressed, the positive one by default.
    if (item >= 0) shadowOf(dialog).clickOnItem(item) else dialog.getButton(which).performClick()
    return dialog
}

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val backend = Backend()
    /**
     * JUnit creates a new test instance for each test, so got starts empty every time.
     */
    private val states = States()

    @Before
    fun register() = EventBus.getDefault().register(states)

    @After
    fun unregister() = EventBus.getDefault().unregister(states)

    @Test
    fun phoneLoginNeedsPhoneCodeAndCaptchaAndKeepsLoggedOutOnAWrongCode() {
        backend.reply("/appApi/areaCode", """[{"name":"HK","code":"852"}]""")
        backend.reply("/appApi/getGeetest", """{"challenge":"c1"}""")
        backend.reply("/appApi/getCode", "null")
        // Starts as a 400 failure whose message becomes the toast; it is replaced further down
        // with a token reply, so the same login button is pressed twice with different outcomes.
        backend.reply("/appApi/wapLogin", "null", 400, "验证码错误")
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With no phone typed, getting a code stops at a toast and sends no request.
        a.tv_get_code.performClick()
        assertEquals("请输入手机号", toast())
        a.et_phone.setText("138")
        a.tv_login.performClick()
        assertEquals("请输入验证码", toast())
        a.tv_area_code.performClick()
        // Picks the first area, so 852 is what goes out as area_code.
        val areas = answer(null, item = 0)
        a.tv_get_code.performClick()
        // The code request opens a second dialog; passing the area dialog makes answer wait for
        // this new one, and the c1 challenge from getGeetest comes back as geetest_challenge.
        answer(areas)
        idleUntil { toast() == "获取验证码成功" }
        val sent = backend.params("/appApi/getCode")
        assertEquals(listOf("138", "852", "c1"), listOf(sent["mobile"], sent["area_code"], sent["geetest_challenge"]))
        // validate and seccode come from the dialog, so the test only checks that they are
        // present.
        assertTrue(sent["geetest_validate"]!!.isNotEmpty() && sent["geetest_seccode"]!!.isNotEmpty())

        a.et_code.setText("1")
        a.tv_login.performClick()
        idleUntil { toast() == "验证码错误" }
        // A rejected code leaves the token empty and posts no state.
        assertEquals("", PrefUtil.getToken(a))
        backend.reply("/appApi/wapLogin", """{"User_Token":"t1"}""")
        a.tv_login.performClick()
        idleUntil { a.isFinishing }
        assertEquals("t1", PrefUtil.getToken(a))
        // Only the successful login posted, so exactly one state 1 was recorded.
        assertEquals(listOf(1), states.got)
    }

    @Test
    fun weChatSignInWithoutAPhoneLogsInOnlyOnceOneIsBound() {
        // The empty mobile in the auth reply sends the screen to the bind-phone step instead of
        // finishing it.
        backend.reply("/appApi/auth", """{"User_Token":"w","mobile":""}""")
        backend.reply("/appApi/v1/bindMobile", "null")
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.tv_wechat.performClick()
        answer(null)
        idleUntil { a.toolbarTitle.text == "绑定手机号" }
        assertTrue(backend.params("/appApi/auth")["code"]!!.isNotEmpty())
        // The token w is not stored until a phone is bound.
        assertEquals("", PrefUtil.getToken(a))
        a.et_phone.setText("139")
        a.et_code.setText("2")
        a.tv_login.performClick()
        idleUntil { a.isFinishing }
        assertEquals("139", backend.params("/appApi/v1/bindMobile")["mobile"])
        assertEquals("w", PrefUtil.getToken(a))
    }

    @Test
    fun settingChangesThePhoneAndLogsOut() {
        backend.reply("/appApi/v1/bindMobile", "null")
        val s = Robolectric.buildActivity(SettingActivity::class.java, Intent().putExtra("phone", "138")).setup().get()
        PrefUtil.setToken(s, "t")
        s.rl_phone.performClick()
        // The setting screen starts login for a result, and that intent is replayed into a real
        // LoginActivity, which then posts to bindMobile rather than wapLogin.
        val started = shadowOf(s).nextStartedActivityForResult
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        login.et_phone.setText("139")
        login.et_code.setText("3")
        login.tv_login.performClick()
        idleUntil { login.isFinishing }
        assertEquals("3", backend.params("/appApi/v1/bindMobile")["code"])
        // Delivers the login's result back to the setting screen, which shows the new number and
        // keeps token t.
        shadowOf(s).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        assertEquals("139", s.tv_phone.text)
        assertEquals("t", PrefUtil.getToken(s))

        // The short-time token is set so the test can see that logout clears both: the
        // concatenation is empty only when both parts are.
        Constants.SHORT_TIME_TOKEN = "w"
        s.tv_logout.performClick()
        assertEquals("", PrefUtil.getToken(s) + Constants.SHORT_TIME_TOKEN)
        // Binding posted 1 and logout posted 0, in that order.
        assertEquals(listOf(1, 0), states.got)
        assertTrue(s.isFinishing)
    }

    @Test
    fun supportShowsTheStoredContact() {
        val none = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        assertEquals("暂无客服信息", none.tv_tips.text)
        // The stored QR link is read when the screen is created, so a second instance is built to
        // see it while the first keeps the no-contact text.
        PrefUtil.setWechatQrcode(none, "http://x/q.png")
        val some = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        assertEquals("扫码添加客服微信", some.tv_tips.text)
    }
}
