/*
 * Checks the base pieces the screens are built on: BaseActivity, BaseFragment, NavigationBar,
 * AESUtils, and the paging, empty view and clicks of BaseQuickAdapter. TestActivity and
 * TestFragment are minimal subclasses that only count or log their hook calls, so tests can see
 * how often and in what order the base classes call initView and loadData. Fragment commits and
 * load-more callbacks are posted to the main looper, so tests idle it by hand before they assert.
 */
package com.example.myyk.base

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.util.AESUtils
import com.example.myyk.widget.NavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Uses only the toolbar layout, so the base class's title and back wiring has views to bind.
 */
class TestActivity : BaseActivity() {
    /**
     * The base must call initView exactly once per create.
     */
    var inits = 0
    override fun getLayoutId() = R.layout.include_toolbar
    override fun initView() {
        inits++
        setToolBarTitle(R.string.vip_card)
    }
}

class TestFragment : BaseFragment() {
    /**
     * The hook calls in order, for example init followed by load.
     */
    var runs = ""
    override fun getLayoutId() = R.layout.include_toolbar
    /**
     * Reads a resource through context, so initView has to run after the fragment is attached.
     */
    override fun initView() { runs += "init " + context.getString(R.string.back) + ";" }
    override fun loadData() { runs += "load;" }
}

@RunWith(RobolectricTestRunner::class)
class UiBaseTest {
    @Test
    fun navigationHostsTabFragmentsThatInitAndLoadOnce() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val navigation = NavigationBar(activity, null)
        activity.setContentView(navigation)
        val tabs = listOf(TestFragment(), TestFragment())
        // One entry per tab in each array; build comes last, after the fragment manager has been
        // supplied.
        navigation.titleItems(arrayOf("a", "b")).normalIconItems(arrayOf("1", "2")).selectIconItems(arrayOf("I", "II"))
            .fragmentList(tabs).fragmentManager(activity.supportFragmentManager).build()
        // build's fragment transactions run on the main looper, and idling applies them before a
        // tab is selected.
        shadowOf(Looper.getMainLooper()).idle()
        navigation.selectTab(1)
        shadowOf(Looper.getMainLooper()).idle()
        // Each tab ran init and then load exactly once, including the second tab, which was first
        // shown by selectTab.
        assertEquals(listOf("init 返回;load;", "init 返回;load;"), tabs.map { it.runs })
        // Selecting tab 1 hides tab 0 rather than removing it.
        assertEquals(listOf(true, false), tabs.map { it.isHidden })
        navigation.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        navigation.layout(0, 0, 480, 800)
        // The bar's second child holds the tab row, and each tab's second child is its title.
        val tab = (navigation.getChildAt(1) as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
        val title = tab.getChildAt(1)
        assertTrue(title.left > 0)
        // left plus right equal to the width means the title is centred: in a 240-wide tab, a
        // title spanning 80 to 160 passes. The tolerance is one pixel.
        assertEquals(tab.width.toFloat(), (title.left + title.right).toFloat(), 1f)
    }

    @Test
    fun aesDecryptsWhatTheServerEncrypts() {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // copyOf(16) pads with zero bytes or truncates, so the key is always 16 bytes, which gives
        // AES-128; the ciphertext is then Base64-encoded.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("YOUR_AES_KEY".toByteArray().copyOf(16), "AES"))
        val sent = java.util.Base64.getEncoder().encodeToString(cipher.doFinal("https://v.example/a.m3u8".toByteArray()))
        assertEquals("https://v.example/a.m3u8", AESUtils.decryptString("YOUR_AES_KEY", sent))
        // A null input gives null rather than an exception.
        assertNull(AESUtils.decrypt("YOUR_AES_KEY", null))
        // Input that does not decrypt yields an empty string rather than an exception.
        assertEquals("", AESUtils.decryptString("YOUR_AES_KEY", "bm67UYTuQ8jjoBXf"))
    }

    @Test
    fun activityInflatesRunsInitViewOnceAndGoesBack() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        assertEquals(1, activity.inits)
        assertEquals("会员卡", activity.findViewById<TextView>(R.id.toolbarTitle).text)
        // Showing the base dialog twice in a row must not throw.
        activity.dialog.show()
        activity.dialog.show()
        activity.findViewById<View>(R.id.toolbar_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun adapterLoadsMoreShowsEmptyViewAndPassesClicks() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        activity.setContentView(recycler)
        // simple_list_item_2 provides text1 and text2; text2 is registered as a child click
        // target.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_2, mutableListOf("a")) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text2)
            }
        }
        var requests = 0
        val clicks = mutableListOf<String>()
        recycler.adapter = adapter
        // The listener fires when the load-more footer is bound after layout; adding b afterwards
        // leaves two rows plus the footer.
        adapter.setOnLoadMoreListener({ requests++ }, recycler)
        adapter.setOnItemClickListener { _, _, position -> clicks.add("item $position") }
        adapter.setOnItemChildClickListener { _, view, position -> clicks.add("${view.id == android.R.id.text2} $position") }
        adapter.addData(listOf("b"))
        // Lays out at 480x800 and idles, because the load-more call is posted, then returns the
        // last child, which is the footer.
        fun layout(): View {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 480, 800)
            shadowOf(Looper.getMainLooper()).idle()
            return recycler.getChildAt(recycler.childCount - 1)
        }
        assertEquals("正在加载...", (layout() as TextView).text)
        assertEquals(1, requests)
        // Completing the load resets the footer, so the next layout asks for more again.
        adapter.loadMoreComplete()
        layout()
        assertEquals(2, requests)
        // loadMoreEnd switches to the end footer and stops further requests, so the count stays at
        // 2.
        adapter.loadMoreEnd()
        assertEquals("没有更多数据了", (layout() as TextView).text)
        assertEquals(2, requests)
        // Row 1 reports an item click at position 1; text2 in row 0 reports a child click whose id
        // matches.
        recycler.getChildAt(1).performClick()
        recycler.getChildAt(0).findViewById<View>(android.R.id.text2).performClick()
        assertEquals(listOf("item 1", "true 0"), clicks)

        val empty = View(activity)
        adapter.setNewData(mutableListOf())
        adapter.setEmptyView(empty)
        layout()
        // With no data, the empty view takes the only item slot.
        assertEquals(1, adapter.itemCount)
        assertTrue(empty.isAttachedToWindow)
    }
}
