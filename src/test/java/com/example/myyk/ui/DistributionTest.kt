/*
 * Drives the distribution centre, its order and group tabs, the order-detail fragment and the
 * withdrawal screens under Robolectric. Each HTTP path is answered by canned JSON that is
 * registered on the backend rule before the screen asking for it is built. Each test builds an
 * activity, then waits with idleUntil until a text, a recorded request or a started intent shows
 * the expected state. It then acts by clicking views or posting EventBus events. Requests are
 * matched by path prefix plus query fragments, and form bodies through backend.params. Started
 * intents are popped from the activity shadow, and some are built into the next activity to follow
 * the flow.
 */
package com.example.myyk.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.myyk.Backend
import com.example.myyk.R
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.RefreshMoneyBean
import com.example.myyk.model.entity.RefreshPromoteOrderBean
import com.example.myyk.ui.activity.*
import com.example.myyk.ui.adapter.PaymentDetailListAdapter
import com.example.myyk.ui.adapter.PromoteBottomAdapter
import com.example.myyk.ui.fragment.PromoteOrderDetailFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The distribution centre and withdrawal jobs through their screens, the backend played by [Backend]. */
@RunWith(RobolectricTestRunner::class)
class DistributionTest {
    /**
     * The rule owns the played backend for one test; replies registered on it answer later
     * requests to the same path until another reply replaces them.
     */
    @get:Rule
    val backend = Backend()

    /**
     * Shared API prefix, so paths passed to sent are relative: sent("rebateOrder") checks against
     * /appApi/v1/rebateOrder.
     */
    private val v1 = "/appApi/v1/"
    /**
     * Returns the text as a String so assertEquals compares it with string literals rather than a
     * CharSequence.
     */
    private fun View.txt(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.txt(id: Int) = window.decorView.txt(id)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Advances the main looper clock by 20 ms and runs what falls due, so posted layout and scroll
     * work can happen inside idleUntil loops.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    /**
     * True when any recorded path starts with the prefix plus path and contains every fragment as
     * a plain substring; e.g. sent("rebateOrder", "page=2") matches
     * /appApi/v1/rebateOrder?level_type=all&page=2.
     */
    private fun sent(path: String, vararg q: String) = backend.requests.any { r -> r.path!!.startsWith(v1 + path) && q.all { r.path!!.contains(it) } }
    /**
     * Polls with peek, which leaves the queue alone, then consumes the intent with
     * nextStartedActivity, so a later call sees the next start.
     */
    private fun started(a: Activity): Intent { idleUntil { shadowOf(a).peekNextStartedActivity() != null }; return shadowOf(a).nextStartedActivity }
    /**
     * Runs frames until more than i children are attached and returns child i; this is a laid-out
     * view index, not an adapter position.
     */
    private fun RecyclerView.row(i: Int): View { idleUntil { frame(); childCount > i }; return getChildAt(i) }

    @Test
    fun earningsTabShowsTheMoneyGoesToWithdrawAndReloadsOnRefreshMoney() {
        // balance is shown as given, while apply_count and withdraw_day are filled into the
        // sentences asserted below; status 1 is what the freeze row and the freeze extra are
        // checked against.
        backend.reply(v1 + "rebateCenter", """{"nickname":"Ann","status":1,"balance":"8.5","apply_money":3,"apply_count":2,"withdraw_day":5}""")
        val c = Robolectric.buildActivity(DistributionCenterActivity::class.java).setup()
        val a = c.get()
        idleUntil { a.txt(R.id.tv_money) == "8.5" }
        assertEquals("Ann", a.txt(R.id.tv_name))
        assertEquals("您有2笔金额正在提现中", a.txt(R.id.tv_have_apply))
        assertEquals("每月5号可提现上月收益", a.txt(R.id.tv_get_time))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rl_freeze).visibility)
        // The status from rebateCenter reaches TakeMoneyActivity as the int extra freeze, read
        // back as 1.
        a.click(R.id.tv_go_take)
        val take = started(a)
        assertEquals(TakeMoneyActivity::class.java.name, take.component!!.className)
        assertEquals(1, take.getIntExtra("freeze", 0))
        // Posting RefreshMoneyBean must make the centre fetch rebateCenter again, so the
        // exact-path count goes from 1 to 2.
        EventBus.getDefault().post(RefreshMoneyBean())
        idleUntil { backend.requests.count { it.path == v1 + "rebateCenter" } == 2 }
        c.destroy()
    }

    @Test
    fun orderAndGroupTabsLoadSearchPageAndCopyTheOrderNumber() {
        // last_page 2 lets the order list go on to a second page, which the wait below checks via
        // page=2.
        backend.reply(v1 + "rebateOrder", """{"order_count":3,"data":[{"order_sn":"S1"}],"last_page":2}""")
        backend.reply(v1 + "rebateUser", """{"data":[{"nickname":"Bo"}],"last_page":2}""")
        val c = Robolectric.buildActivity(DistributionCenterActivity::class.java).setup()
        val a = c.get()
        val fm = a.supportFragmentManager
        // The tab bar is taken as the second child of the frame layout's parent; the casts fail if
        // that container's child order changes.
        val bar = (a.findViewById<View>(R.id.frame_layout).parent as ViewGroup).getChildAt(1) as RecyclerView
        bar.row(1).performClick()
        // Tabs map to fragments tagged "0", "1" and "2"; tapping row 1 shows tag 1, hides the
        // other two and sets the adapter's isCheck flags to 0, 1, 0.
        idleUntil { frame(); !fm.findFragmentByTag("1")!!.isHidden }
        assertEquals(listOf(true, true), listOf("0", "2").map { fm.findFragmentByTag(it)!!.isHidden })
        assertEquals(listOf(0, 1, 0), (bar.adapter as PromoteBottomAdapter).data.map { it.isCheck })

        val order = fm.findFragmentByTag("1")!!.requireView()
        // The order fragment asks with level_type=all and, with last_page 2, reaches page 2
        // without any scroll.
        idleUntil { frame(); sent("rebateOrder", "level_type=all", "page=2") }
        assertEquals("3", order.txt(R.id.tv_order_count))
        order.findViewById<EditText>(R.id.et_search).apply { setText("k") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // One search fans out to all three level types, all, first and other, each carrying
        // keyword=k.
        idleUntil { listOf("all", "first", "other").all { sent("rebateOrder", "keyword=k", "level_type=$it") } }
        // The copy button on the first row puts its order_sn, S1, on the clipboard and confirms
        // with a toast.
        order.findViewById<RecyclerView>(R.id.recycler_view).row(0).findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("S1", a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("订单号已复制到剪切板", toast())

        // The group tab searches rebateUser in the same way; only its level_type=all request is
        // checked.
        bar.row(2).performClick()
        val group = fm.findFragmentByTag("2")!!.requireView()
        group.findViewById<EditText>(R.id.et_search).apply { setText("g") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { frame(); sent("rebateUser", "keyword=g", "level_type=all", "page=2") }
        assertEquals("Bo", group.findViewById<RecyclerView>(R.id.recycler_view).row(0).txt(R.id.tv_name))
        c.destroy()
    }

    @Test
    fun orderPageThatFailsIsRetriedAndAPageWithoutViewWaitsWithTheSearch() {
        // The fragment sits in a plain FragmentActivity so it can be detached directly at the end.
        backend.reply(v1 + "rebateOrder", """{"data":[{"order_sn":"S1"}],"last_page":2}""")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fm = host.get().supportFragmentManager
        val f = PromoteOrderDetailFragment.newInstance("all")
        fm.beginTransaction().add(android.R.id.content, f).commitNow()
        val list = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val pane = list.parent as View
        // With the list's parent GONE no rows are laid out, so only page 1 loads: the one order
        // plus the footer row make itemCount 2.
        pane.visibility = View.GONE
        idleUntil { list.adapter!!.itemCount == 2 }
        backend.reply(v1 + "rebateOrder", "null", 500, "busy")
        // Showing the pane brings the footer into view, which asks for page 2; that request gets
        // the 500, the footer turns into the retry text and the message busy is toasted.
        pane.visibility = View.VISIBLE
        // Finds the failed footer among attached children by its exact text, null until the
        // failure has been drawn.
        fun failed() = (0 until list.childCount).map(list::getChildAt).firstOrNull { (it as? TextView)?.text == "加载失败，请点我重试" }
        idleUntil { frame(); failed() != null }
        assertEquals("busy", toast())
        failed()!!.performClick()
        // Clicking the failed footer asks for page 2 again, so two page=2 requests must be
        // recorded.
        idleUntil { frame(); backend.requests.count { it.path!!.contains("page=2") } == 2 }
        // After detaching, the fragment has no view; a RefreshPromoteOrderBean for its level type
        // must then leave the request count taken below unchanged.
        fm.beginTransaction().detach(f).commitNow()
        val before = backend.requests.size
        EventBus.getDefault().post(RefreshPromoteOrderBean("k", "all"))
        idleUntil { true }
        assertEquals(before, backend.requests.size)
        host.destroy()
    }

    @Test
    fun takeMoneyShowsTheBalanceAndPagesDetailsGroupedByDayPerTab() {
        // withdraw_count and withdraw_day fill the two sentences asserted below, and
        // withdraw_money is the minimum amount.
        backend.reply(v1 + "rebateExplain", """{"balance":"20","withdraw_money":"10","withdraw_count":1,"withdraw_day":5}""")
        // Rows with days d1, d1 and d2 are grouped by day into two entries, a b and c.
        backend.reply(v1 + "rebateDetail", """{"data":[{"days":"d1","title":"a"},{"days":"d1","title":"b"},{"days":"d2","title":"c"}],"last_page":2}""")
        val a = Robolectric.buildActivity(TakeMoneyActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolling to the last adapter position on each pass brings the footer into view until
        // page 2 of type 0 is requested.
        idleUntil { frame(); list.scrollToPosition(list.adapter!!.itemCount - 1); sent("rebateDetail", "type=0", "page=2") }
        assertEquals("20", a.txt(R.id.tv_money))
        assertEquals("您有1笔金额正在提现中", a.txt(R.id.tv_count))
        assertEquals("每月5号可提现上月收益", a.txt(R.id.tv_get_time))
        assertEquals(listOf("a b", "c"), (list.adapter as PaymentDetailListAdapter).data.take(2).map { it.list.joinToString(" ") { r -> r.title } })
        // The third tab switches the detail type to 2 and restarts at page 1.
        a.findViewById<RecyclerView>(R.id.recycler_tab).row(2).performClick()
        idleUntil { sent("rebateDetail", "type=2", "page=1") }
    }

    @Test
    fun withdrawIsRefusedWhenFrozenOrBelowTheMinimumElseOpensTheMethod() {
        // Built and clicked before any reply is registered; only the absence of a crash is
        // required here.
        Robolectric.buildActivity(TakeMoneyActivity::class.java).setup().get().apply { idleUntil { true }; click(R.id.tv_go_take) }
        backend.reply(v1 + "rebateExplain", """{"balance":"5","withdraw_money":"10"}""")
        backend.reply(v1 + "rebateDetail", """{"data":[]}""")
        // With freeze 1 in the intent the click is refused at once with the frozen toast.
        Robolectric.buildActivity(TakeMoneyActivity::class.java, Intent().putExtra("freeze", 1)).setup().get().click(R.id.tv_go_take)
        assertEquals("账户已被冻结，暂时无法提现", toast())
        val a = Robolectric.buildActivity(TakeMoneyActivity::class.java).setup().get()
        idleUntil { a.txt(R.id.tv_money) == "5" }
        // Balance 5 against a withdraw_money of 10 gives the minimum toast; below, 10 against 10
        // is let through.
        a.click(R.id.tv_go_take)
        assertEquals("最低提现金额不少于10元", toast())

        backend.reply(v1 + "rebateExplain", """{"balance":"10","withdraw_money":"10"}""")
        backend.reply(v1 + "rebateCashMethod", """[{"type":"offline"}]""")
        // onRefresh fetches rebateExplain again, so the new balance replaces the old text.
        a.onRefresh()
        idleUntil { a.txt(R.id.tv_money) == "10" }
        // With a single cash method, offline, the button goes straight to WithdrawalTypeActivity
        // with type 2.
        a.click(R.id.tv_go_take)
        val one = started(a)
        assertEquals(WithdrawalTypeActivity::class.java.name, one.component!!.className)
        assertEquals(2, one.getIntExtra("type", 0))
        // With two methods it opens WithdrawalActivity instead; its second row, wechat, starts the
        // type screen with type 1.
        backend.reply(v1 + "rebateCashMethod", """[{"type":"offline"},{"type":"wechat"}]""")
        a.click(R.id.tv_go_take)
        val w = Robolectric.buildActivity(WithdrawalActivity::class.java, started(a)).setup().get()
        w.findViewById<RecyclerView>(R.id.recycler_view).row(1).performClick()
        assertEquals(1, started(w).getIntExtra("type", 0))
    }

    @Test
    fun wechatWithdrawalChecksTheAmountAppliesAndEndsOnTheSuccessPage() {
        // balance becomes both the input hint and the upper bound, and withdraw_money the minimum
        // text.
        backend.reply(v1 + "rebateCashPre", """{"balance":"50","withdraw_money":"10"}""")
        backend.reply(v1 + "rebateCashApply", "1")
        val a = Robolectric.buildActivity(WithdrawalTypeActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        idleUntil { a.txt(R.id.tv_take_least) == "提现金额不得少于10元" }
        val money = a.findViewById<EditText>(R.id.et_money)
        assertEquals("可提现50元", money.hint)
        // 60 is over the 50 balance, so the warning shows while typing and apply refuses with a
        // toast.
        money.setText("60")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_more_than).visibility)
        a.click(R.id.tv_apply)
        assertEquals("提现金额不能大于可提现余额", toast())
        // A lone "." counts as an amount of zero and is refused with the zero toast.
        money.setText(".")
        a.click(R.id.tv_apply)
        assertEquals("提现金额不能为0", toast())
        // Take-all fills in the whole balance, 50, which is sent as money with wd_type 1 from the
        // intent type.
        a.click(R.id.tv_take_all)
        a.click(R.id.tv_apply)
        // The success page is built from the started intent, and the type screen must be
        // finishing.
        val done = Robolectric.buildActivity(WithdrawalSuccessActivity::class.java, started(a)).setup().get()
        assertEquals(mapOf("wd_type" to "1", "money" to "50"), backend.params(v1 + "rebateCashApply"))
        assertTrue(a.isFinishing)
        // Going home from the success page starts TakeMoneyActivity and finishes the success page.
        done.click(R.id.tv_go_home)
        assertEquals(TakeMoneyActivity::class.java.name, started(done).component!!.className)
        assertTrue(done.isFinishing)
    }

    @Test
    fun offlineWithdrawalNeedsAccountTypeFromTheSheetAndName() {
        // A first type-2 screen is used before any rebateCashPre reply is registered: tapping the
        // account type row and typing an amount must not crash.
        Robolectric.buildActivity(WithdrawalTypeActivity::class.java, Intent().putExtra("type", 2)).setup().get().apply {
            idleUntil { true }; click(R.id.rl_account_type); findViewById<EditText>(R.id.et_money).setText("1") }
        // method_list fills the account type sheet, and the chosen row's id becomes method_type,
        // so picking B sends 8.
        backend.reply(v1 + "rebateCashPre", """{"balance":"50","account":"acc","method_list":[{"id":7,"title":"A"},{"id":8,"title":"B"}]}""")
        backend.reply(v1 + "rebateCashApply", "1")
        val a = Robolectric.buildActivity(WithdrawalTypeActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        idleUntil { a.findViewById<EditText>(R.id.et_account).text.toString() == "acc" }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_offline_ui).visibility)
        a.findViewById<EditText>(R.id.et_money).setText("20")
        // With an amount but no account type, the type check fires first.
        a.click(R.id.tv_apply)
        assertEquals("账户类型不能为空", toast())
        // Opens the account type sheet, a fragment tagged with its title, and waits until its view
        // exists.
        fun sheet(): View {
            a.click(R.id.rl_account_type)
            idleUntil { a.supportFragmentManager.findFragmentByTag("账户类型")?.view != null }
            return a.supportFragmentManager.findFragmentByTag("账户类型")!!.requireView()
        }
        sheet().apply { findViewById<RecyclerView>(R.id.recycler_view).row(1).performClick() }.findViewById<View>(R.id.tv_complete).performClick()
        assertEquals("B", a.txt(R.id.tv_account_type))
        // Reopening the sheet and completing without a new pick keeps B.
        idleUntil { a.supportFragmentManager.findFragmentByTag("账户类型") == null }
        sheet().findViewById<View>(R.id.tv_complete).performClick()
        assertEquals("B", a.txt(R.id.tv_account_type))
        // Checks run in order: account type, then name, then account, so clearing the prefilled
        // account only shows up once a name is set.
        a.click(R.id.tv_apply)
        assertEquals("账户姓名不能为空", toast())
        a.findViewById<EditText>(R.id.et_account_name).setText("N")
        a.findViewById<EditText>(R.id.et_account).setText("")
        a.click(R.id.tv_apply)
        assertEquals("账户不能为空", toast())
        a.findViewById<EditText>(R.id.et_account).setText("acc")
        a.click(R.id.tv_apply)
        started(a)
        // The full form body: wd_type from the intent, the typed money, method_type from B's id
        // and both account fields.
        assertEquals(mapOf("wd_type" to "2", "money" to "20", "method_type" to "8", "account" to "acc", "account_name" to "N"), backend.params(v1 + "rebateCashApply"))
    }
}
