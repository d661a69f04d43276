/*
 * Drives the mine tab fragment and the screens it opens under Robolectric. The token stored
 * through PrefUtil decides between the guest view and a profile loaded from userCenter. The mine
 * helper stores the token before hosting MineFragment in Host, so the login state is fixed before
 * the first load. Later changes arrive as EventBus posts, for unread messages, department and
 * login state, and tests wait with idleUntil for the reloaded texts or visibility. List screens
 * are read through rows, which lays the RecyclerView out at a fixed 480 by 400 so its children
 * exist, and count, which reads the BaseQuickAdapter's data size.
 */
package com.example.myyk.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.Backend
import com.example.myyk.R
import com.example.myyk.app.MyApplication
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.ChangeDepartmentBean
import com.example.myyk.model.entity.LoginStateBean
import com.example.myyk.model.entity.UnreadNumBean
import com.example.myyk.ui.activity.*
import com.example.myyk.ui.fragment.MineFragment
import com.example.myyk.ui.fragment.MyIntegralFragment
import com.example.myyk.util.PrefUtil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class Host : FragmentActivity()

/** The mine tab (hosted in a plain FragmentActivity) and the screens it opens, against the played backend. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    @get:Rule
    val backend = Backend()

    private val v1 = "/appApi/v1/"
    /**
     * A logged-in profile: a ten-letter nickname shown as seven letters plus "...", one study
     * record in list.data, rebate_on 1 showing the promote entry, is_sign 0 leaving signing open
     * and has_new 1 lighting the message dot.
     */
    private val profile = """{"nickname":"ABCDEFGHIJ","mobile":"138","point":120,"is_sign":0,"is_app_vip":1,"expire_time":"2030",
        "list":{"data":[{"goods_sn":"g1","goods_name":"C"}]},"rebate_on":"1","is_rebate":0,"has_new":1}"""

    /**
     * The token is stored before the fragment is added because the fragment chooses guest or
     * profile when it loads; an empty token gives the guest view and no request.
     */
    private fun mine(token: String = "t"): Host {
        PrefUtil.setToken(MyApplication.getContext(), token)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        return host
    }

    private fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Short class name of the next started activity, or null when nothing was started.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.')
    /**
     * Measures and lays the list out at exactly 480 by 400 pixels, then drains the main looper, so
     * rows are attached for getChildAt.
     */
    private fun Activity.rows(): RecyclerView {
        val view = findViewById<RecyclerView>(R.id.recycler_view)
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 400)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }
    private fun Activity.count() = (rows().adapter as BaseQuickAdapter<*, *>).data.size

    @Test
    fun loggedOutShowsAGuestAndSendsEntriesToLogin() {
        val host = mine("")
        val refresh = host.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh_layout)
        // A spinner left on must be turned off by onRefresh even for a guest, who sends no
        // request.
        refresh.isRefreshing = true
        (host.supportFragmentManager.fragments[0] as MineFragment).onRefresh()
        assertFalse(refresh.isRefreshing)
        assertEquals("游客 未登录 电子书", host.text(R.id.tv_name) + " " + host.text(R.id.tv_phone) + " " + host.text(R.id.tv_e_book))
        assertTrue(host.shown(R.id.tv_login) && !host.shown(R.id.ll_sign))
        // While logged out, each member entry and the login button itself start LoginActivity, and
        // none of them reaches the backend.
        for (id in listOf(R.id.rl_message, R.id.rl_collection, R.id.rl_promote, R.id.tv_login)) {
            host.click(id)
            assertEquals("LoginActivity", host.started())
        }
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun profileLoadsAndSigningAddsThePoints() {
        backend.reply(v1 + "userCenter", profile)
        val host = mine()
        // This text is already set before the profile answers.
        assertEquals("开通会员", host.text(R.id.tv_look_more))
        idleUntil { host.text(R.id.tv_name) == "ABCDEFG..." }
        assertEquals(1, host.findViewById<TextView>(R.id.tv_name).maxLines)
        // The stored token travels in the token header of userCenter.
        assertEquals("t", backend.last(v1 + "userCenter").getHeader("token"))
        assertEquals("138 120 2030到期 签到 加入推广", listOf(R.id.tv_phone, R.id.tv_integer_count, R.id.tv_time, R.id.tv_sign_state, R.id.tv_distribution).joinToString(" ") { host.text(it) })
        assertTrue(host.shown(R.id.rl_promote) && host.shown(R.id.tv_message_point) && !host.shown(R.id.tv_login))
        (host.findViewById<View>(R.id.iv_head).parent as View).measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0)
        assertTrue(host.findViewById<View>(R.id.rl_message).measuredWidth < 360)
        assertEquals(1, host.findViewById<RecyclerView>(R.id.recycler_record).adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolling down 300 px shows the back-to-top button.
        host.findViewById<View>(R.id.scroll_view).scrollTo(0, 300)
        assertTrue(host.shown(R.id.rl_top))

        // A null signin body with message later only toasts later; the next sign adds point 5 to
        // 120, giving 125.
        backend.reply(v1 + "signin", "null", message = "later")
        host.click(R.id.ll_sign)
        idleUntil { ShadowToast.getTextOfLatestToast() == "later" }
        backend.reply(v1 + "signin", """{"point":5}""")
        host.click(R.id.ll_sign)
        idleUntil { host.text(R.id.tv_integer_count) == "125" }
        // Signing is a POST, after which the state text changes and the sign button is disabled.
        assertEquals("POST 已签到", backend.last(v1 + "signin").method + " " + host.text(R.id.tv_sign_state))
        assertFalse(host.findViewById<View>(R.id.ll_sign).isEnabled)
    }

    @Test
    fun aVipEntryHiddenByTheProfileStaysHidden() {
        // is_show_vip 0 is inserted before is_sign; a later department change must not bring the
        // VIP entry back.
        backend.reply(v1 + "userCenter", profile.replace("\"is_sign\"", "\"is_show_vip\":0,\"is_sign\""))
        val host = mine()
        idleUntil { host.text(R.id.tv_name) == "ABCDEFG..." }
        EventBus.getDefault().post(ChangeDepartmentBean())
        assertFalse(host.shown(R.id.rl_vip))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongNameGivesWayToTheVipBadge() {
        // On a 360 dp screen with native graphics, the long nickname must leave the VIP badge
        // fully visible: its visible rect is as wide as the badge.
        backend.reply(v1 + "userCenter", profile.replace("ABCDEFGHIJ", "护理学员王小明同学"))
        val host = mine()
        idleUntil { host.shown(R.id.iv_vip) }
        shadowOf(Looper.getMainLooper()).idle()
        val badge = host.findViewById<View>(R.id.iv_vip)
        val shown = android.graphics.Rect()
        assertTrue(badge.getGlobalVisibleRect(shown))
        assertEquals(badge.width, shown.width())
    }

    @Test
    fun eventsReloadOrResetAndAnAlreadySignedUserCannotSign() {
        backend.reply(v1 + "userCenter", profile)
        val host = mine()
        idleUntil { host.shown(R.id.tv_message_point) }
        // The next profile is already signed and has no new messages; UnreadNumBean fetches it and
        // hides the dot.
        backend.reply(v1 + "userCenter", profile.replace("\"is_sign\":0", "\"is_sign\":1").replace("\"has_new\":1", "\"has_new\":0"))
        EventBus.getDefault().post(UnreadNumBean())
        idleUntil { !host.shown(R.id.tv_message_point) }
        assertEquals("已签到", host.text(R.id.tv_sign_state))
        // Already signed, so the click sends no signin request.
        host.click(R.id.ll_sign)
        assertTrue(backend.requests.none { it.path!!.endsWith("signin") })

        assertTrue(host.shown(R.id.rl_vip))
        // The VIP entry shows for the department set at start; department 2 hides it once
        // ChangeDepartmentBean is posted.
        PrefUtil.setDepartmentId(host, 2)
        EventBus.getDefault().post(ChangeDepartmentBean())
        assertFalse(host.shown(R.id.rl_vip))

        // LoginStateBean(0) resets to the guest view at once, and LoginStateBean(1) fetches the
        // profile again.
        EventBus.getDefault().post(LoginStateBean(0))
        assertEquals("游客", host.text(R.id.tv_name))
        EventBus.getDefault().post(LoginStateBean(1))
        idleUntil { host.text(R.id.tv_name) == "ABCDEFG..." }

        // A 401 with message expired is surfaced as a toast.
        backend.reply(v1 + "userCenter", "null", 401, "expired")
        EventBus.getDefault().post(LoginStateBean(1))
        idleUntil { ShadowToast.getTextOfLatestToast() == "expired" }
    }

    @Test
    fun entriesOpenTheirScreens() {
        backend.reply(v1 + "userCenter", profile)
        val host = mine()
        idleUntil { host.text(R.id.tv_name) == "ABCDEFG..." }
        // mapOf keeps insertion order, so clicking the keys in turn must start exactly these
        // screens in this order.
        val screens = mapOf(R.id.rl_message to "ShopMessageActivity", R.id.rl_collection to "MyCollectionActivity",
            R.id.rl_study_record to "StudyRecordActivity", R.id.rl_order to "MyOrderActivity", R.id.rl_integral to "MyIntegralActivity",
            R.id.rl_class_schedule to "ClassScheduleActivity", R.id.rl_question_bank to "MyQuestionActivity",
            R.id.tv_look_more to "VipActivity", R.id.ll_support to "SupportActivity", R.id.rl_promote to "JoinPromoteActivity")
        assertEquals(screens.values.toList(), screens.keys.map { host.click(it); host.started() })
        // Settings receives the profile's mobile, 138, as the phone extra.
        host.click(R.id.rl_setting)
        assertEquals("138", shadowOf(host).nextStartedActivity.getStringExtra("phone"))
        val record = host.findViewById<RecyclerView>(R.id.recycler_record)
        (record.adapter as BaseQuickAdapter<*, *>).onItemClickListener.onItemClick(null, null, 0)
        assertEquals("g1", shadowOf(host).nextStartedActivity.getStringExtra("id"))
    }

    @Test
    fun shopMessageListsNoticesAndClearsTheUnreadDot() {
        backend.reply(v1 + "userCenter", profile)
        val host = mine()
        idleUntil { host.shown(R.id.tv_message_point) }
        // The refetch already answers has_new 0, so opening the notices must end with the mine
        // tab's dot hidden.
        backend.reply(v1 + "userCenter", profile.replace("\"has_new\":1", "\"has_new\":0"))
        backend.reply(v1 + "shopAnnouncement", """{"data":[{"title":"T","content":"C"}],"last_page":1}""")
        val screen = open(ShopMessageActivity::class.java)
        idleUntil { screen.count() == 1 && !host.shown(R.id.tv_message_point) }
        assertEquals(mapOf("page" to "1", "limit" to "10"), backend.params(v1 + "shopAnnouncement"))
        assertEquals("T", screen.rows().getChildAt(0).findViewById<TextView>(android.R.id.text1).text)
    }

    @Test
    fun collectionListsAndRemovesAGoods() {
        backend.reply(v1 + "userFollow", """{"data":[{"id":7,"goods_name":"A"},{"id":8,"goods_name":"B"}],"last_page":1}""")
        // A null body with message removed is enough for the delete to succeed and toast that
        // message.
        backend.reply(v1 + "userFollowDel", "null", message = "removed")
        val screen = open(MyCollectionActivity::class.java)
        idleUntil { screen.count() == 2 }
        // The third child, after the two goods rows, spans the full 480 px width.
        assertEquals(480, screen.rows().getChildAt(2).width)
        screen.rows().getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        idleUntil { screen.count() == 1 }
        assertEquals("DELETE {followIds=7} removed", backend.last(v1 + "userFollowDel").method + " " + backend.params(v1 + "userFollowDel") + " " + ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun studyRecordsPageOnAndOpenACourse() {
        // One record with last_page 2: page 2 is fetched unasked, bringing count to 2, and
        // goods_type 1 is sent.
        backend.reply(v1 + "getStudyRecords", """{"data":[{"goods_sn":"g","goods_name":"A"}],"last_page":2}""")
        val screen = open(StudyRecordActivity::class.java)
        idleUntil { screen.count() == 2 }
        assertEquals("2 1", backend.params(v1 + "getStudyRecords").let { it["page"] + " " + it["goods_type"] })
        screen.rows().getChildAt(0).performClick()
        assertEquals("g", shadowOf(screen).nextStartedActivity.getStringExtra("id"))
    }

    @Test
    fun myIntegralShowsPointsTheListAndTheRules() {
        backend.reply(v1 + "userPointList", """{"point":30,"list":{"data":[{"title":"S","point":"+5"}],"last_page":2}}""")
        backend.reply(v1 + "userPointRule", """{"content":"<p>rule</p>"}""")
        val screen = open(MyIntegralActivity::class.java)
        idleUntil { screen.text(R.id.tv_point) == "30" }
        idleUntil { screen.count() == 2 }
        // The list is fetched with type all and goes on to page 2.
        assertEquals("all 2", backend.params(v1 + "userPointList").let { it["type"] + " " + it["page"] })
        assertEquals("+5", screen.rows().getChildAt(0).findViewById<TextView>(R.id.tv_point).text)
        // The subtitle fetches userPointRule and shows its HTML as plain text in a dialog, so the
        // message trims to rule.
        screen.click(R.id.subTitle)
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message) != null }
        assertEquals("rule", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString().trim())
    }

    @Test
    fun aFailedPointsPageIsAskedAgainAndAnEmptyOneEndsTheList() {
        backend.reply(v1 + "userPointList", """{"point":30,"list":{"data":[{"title":"S"}],"last_page":3}}""")
        val screen = open(Host::class.java)
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, MyIntegralFragment().instance("all")).commitNow()
        // With no active network, loading the next page fails and the footer, child 1 after the
        // single row, shows the retry text.
        val net = MyApplication.getContext().getSystemService(android.net.ConnectivityManager::class.java)
        val online = net.activeNetworkInfo
        shadowOf(net).setActiveNetworkInfo(null)
        idleUntil { (screen.rows().getChildAt(1) as? TextView)?.text == "加载失败，请点我重试" }
        shadowOf(net).setActiveNetworkInfo(online)
        // Once the network is back, an empty page answers the retry and the footer switches to the
        // no-more-data text.
        backend.reply(v1 + "userPointList", """{"point":30,"list":{"data":[],"last_page":3}}""")
        screen.rows().getChildAt(1).performClick()
        idleUntil { (screen.rows().getChildAt(1) as TextView).text == "没有更多数据了" }
        assertEquals("2", backend.params(v1 + "userPointList")["page"])
    }

    @Test
    fun classScheduleListsLives() {
        backend.reply(v1 + "liveTable", """[{"title":"L","live_time":"10:00"}]""")
        val screen = open(ClassScheduleActivity::class.java)
        idleUntil { screen.count() == 1 }
        // live_time is shown in the row's second line.
        assertEquals("10:00", screen.rows().getChildAt(0).findViewById<TextView>(android.R.id.text2).text)
    }

    @Test
    fun joinPromoteShowsTermsAndApplies() {
        // The terms load into the WebView; applying with reply 1 toasts the submitted message and
        // finishes the screen.
        backend.reply(v1 + "rebateRecruit", """{"content":"terms"}""")
        backend.reply(v1 + "applyRebater", "1")
        val screen = open(JoinPromoteActivity::class.java)
        idleUntil { shadowOf(screen.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadData?.data?.contains("terms") == true }
        screen.click(R.id.tv_apply)
        idleUntil { screen.isFinishing }
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutUsShowsThePage() {
        backend.reply(v1 + "about", """{"content":"about"}""")
        val screen = open(AboutUsActivity::class.java)
        idleUntil { shadowOf(screen.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadData?.data?.contains("about") == true }
        // A null body with message gone is shown as a toast on the next open.
        backend.reply(v1 + "about", "null", message = "gone")
        open(AboutUsActivity::class.java)
        idleUntil { ShadowToast.getTextOfLatestToast() == "gone" }
    }
}
