/*
 * Drives the information tab fragment, the category and tag list screen and the article screen
 * under Robolectric against canned backend replies. The tab pages in as its NestedScrollView is
 * scrolled to the bottom, and scrolling again retries a failed page. The list screen pages through
 * its footer and retries when the footer is clicked. Each test checks the parameters the backend
 * recorded, through params, together with the resulting adapter contents or started intents. Rows
 * are tapped through view holders found by adapter position.
 */
package com.example.myyk.ui

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.Backend
import com.example.myyk.R
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.ChangeDepartmentBean
import com.example.myyk.ui.activity.InformationDetailActivity
import com.example.myyk.ui.activity.InformationListActivity
import com.example.myyk.ui.fragment.InformationFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The information tab, the category/tag list screen and the article screen, against the played backend. */
@RunWith(RobolectricTestRunner::class)
class InformationTest {
    @get:Rule
    val backend = Backend()
    /**
     * Category articles and tag articles come from two paths, so the path hit shows whether the
     * list screen filters by category or by tag.
     */
    private val list = "/appApi/v1/articleList"
    private val tagList = "/appApi/v1/tagArticleList"

    /**
     * The holder exists only if that adapter position is laid out, so tapping an off-screen row
     * fails on the !!.
     */
    private fun RecyclerView.click(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * Pops one intent per call, so each assertion reads the start caused by the click just before
     * it.
     */
    private fun FragmentActivity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun tabLoadsPagesAtTheBottomOpensCategoryArticleSupportAndReloadsOnDepartment() {
        // Four articles per page with last_page 2: the first page gives four rows and one
        // category, the second four more, 8 in all.
        val pages = """{"banner":{"thumb":""},"categorys":[{"id":5,"title":"K"}],"data":[{"id":1},{"id":2},{"id":3},{"id":4}],"last_page":2}"""
        backend.reply(list, pages)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InformationFragment()).commitNow()
        val info = activity.findViewById<RecyclerView>(R.id.recycler_info)
        idleUntil { info.adapter!!.itemCount == 4 }
        // The first load asks for page 1, ten per page, in department 0.
        assertEquals(mapOf("page" to "1", "limit" to "10", "department_id" to "0"), backend.params(list))
        val scroll = activity.findViewById<NestedScrollView>(R.id.scroll_view)
        // The second page's first try gets a 500; scrolling to the bottom sends it, and a request
        // count of 2 shows it went out.
        backend.reply(list, "null", 500, "down")
        scroll.scrollTo(0, 99999)
        idleUntil { backend.requests.size == 2 }
        backend.reply(list, pages)
        // Scrolling to the top and back down asks for the failed page 2 again, this time answered.
        scroll.scrollTo(0, 0)
        scroll.scrollTo(0, 99999)
        idleUntil { info.adapter!!.itemCount == 8 }
        assertEquals("2", backend.params(list)["page"])
        // Past the last page another bottom scroll sends nothing, so the count stays 3, while the
        // back-to-top button shows.
        scroll.scrollTo(0, 99999)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_top).visibility)
        assertEquals(3, backend.requests.size)

        // Category row 0 opens the list screen with that category's int id 5 and title K.
        activity.findViewById<RecyclerView>(R.id.recycler_view).click(0)
        activity.started().let {
            assertEquals(InformationListActivity::class.java.name, it.component!!.className)
            assertEquals(5, it.getIntExtra("id", 0))
            assertEquals("K", it.getStringExtra("title"))
        }
        // Position 5 is the second article of page 2 (positions 0 to 3 hold ids 1 to 4, 4 to 7
        // repeat them), so the String extra id is "2".
        info.click(5)
        assertEquals("2", activity.started().getStringExtra("id"))
        activity.findViewById<View>(R.id.ll_support).performClick()
        assertEquals("com.example.myyk.ui.activity.SupportActivity", activity.started().component!!.className)

        // At the top the back-to-top button hides; ChangeDepartmentBean reloads from page 1, so
        // the eight rows become four.
        scroll.scrollTo(0, 0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_top).visibility)
        EventBus.getDefault().post(ChangeDepartmentBean())
        idleUntil { info.adapter!!.itemCount == 4 }
        assertEquals("1", backend.params(list)["page"])
    }

    @Test
    fun listScreenShowsEmptyCategoryThenSwitchesToTagsAndCategories() {
        backend.reply("/appApi/v1/cateLists", """[{"id":5,"title":"K"}]""")
        backend.reply("/appApi/v1/articleTagList", """[{"id":7,"title":"G"}]""")
        backend.reply(list, """{"data":[],"last_page":0}""")
        backend.reply(tagList, """{"data":[{"id":2}],"last_page":1}""")
        // Intent id 3 and title T give cate_id 3 in the request and T in the toolbar.
        val intent = Intent().putExtra("id", 3).putExtra("title", "T")
        val activity = Robolectric.buildActivity(InformationListActivity::class.java, intent).setup().get()
        val kinds = activity.findViewById<LinearLayout>(R.id.ll_kind)
        val tags = activity.findViewById<LinearLayout>(R.id.ll_tag)
        val rows = { activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!! }
        // Startup makes three requests, the category list, the tag list and page 1 of category 3,
        // and each list fills one chip.
        idleUntil { kinds.childCount == 1 && tags.childCount == 1 && backend.requests.size == 3 }
        assertEquals(mapOf("page" to "1", "limit" to "10", "cate_id" to "3", "department_id" to "0"), backend.params(list))
        // An empty first page with last_page 0 shows the adapter's empty view at position 0.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, rows().getItemViewType(0))
        assertEquals("T", activity.toolbarTitle.text)

        // Tapping tag G switches to tagArticleList with id 7 and retitles the toolbar to G.
        tags.getChildAt(0).performClick()
        idleUntil { backend.requests.size == 4 && rows().itemCount == 2 }
        assertEquals(mapOf("page" to "1", "limit" to "10", "id" to "7"), backend.params(tagList))
        assertEquals("G", activity.toolbarTitle.text)
        // Tapping category K goes back to articleList, now with cate_id 5.
        kinds.getChildAt(0).performClick()
        idleUntil { backend.requests.size == 5 }
        assertEquals("5", backend.params(list)["cate_id"])
    }

    @Test
    fun listFragmentLoadsTheNextPageAtTheFooterAndOpensAnArticle() {
        // With last_page 2 and the footer in view, page 2 is fetched unasked: two one-article
        // pages plus the footer make itemCount 3.
        backend.reply(list, """{"data":[{"id":1}],"last_page":2}""")
        val activity = Robolectric.buildActivity(InformationListActivity::class.java, Intent().putExtra("id", 3)).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { rows.adapter?.itemCount == 3 }
        assertEquals("2", backend.params(list)["page"])
        // Position 1 is the article from page 2, whose id 1 is passed as the String extra id.
        rows.click(1)
        assertEquals("1", activity.started().getStringExtra("id"))
    }

    @Test
    fun bannerTapBeforeTheFirstPageDoesNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InformationFragment()).commitNow()
        // The first request has been sent but no page has filled the banner, so tapping it must
        // start nothing.
        idleUntil { backend.requests.size == 1 }
        activity.findViewById<View>(R.id.iv_banner).performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun listFragmentAsksAgainForAPageThatFailed() {
        // Ten articles fill a page of ten, putting the footer at position 10 and itemCount at 11.
        backend.reply(list, """{"data":[${(1..10).joinToString(",") { """{"id":$it}""" }}],"last_page":2}""")
        val activity = Robolectric.buildActivity(InformationListActivity::class.java, Intent().putExtra("id", 3)).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { rows.adapter?.itemCount == 11 }
        backend.reply(list, "null", 500, "down")
        // Scrolling to the footer asks for page 2, which fails, and the footer shows the retry
        // text.
        rows.scrollToPosition(10)
        val footer = { rows.findViewHolderForAdapterPosition(10)?.itemView as TextView? }
        idleUntil { footer()?.text == "加载失败，请点我重试" }
        backend.reply(list, """{"data":[{"id":11}],"last_page":2}""")
        // Clicking the footer asks for page 2 again; one more article makes itemCount 12.
        footer()!!.performClick()
        idleUntil { rows.adapter?.itemCount == 12 }
        assertEquals("2", backend.params(list)["page"])
    }

    @Test
    fun detailShowsTheArticle() {
        // The title goes to the toolbar and the content HTML into the WebView; the String extra id
        // is sent as id.
        backend.reply("/appApi/v1/articleLine", """{"title":"A","content":"<p>c</p>"}""")
        val intent = Intent().putExtra("id", "9")
        val activity = Robolectric.buildActivity(InformationDetailActivity::class.java, intent).setup().get()
        idleUntil { activity.toolbarTitle.text == "A" }
        assertEquals(mapOf("id" to "9"), backend.params("/appApi/v1/articleLine"))
        val web = shadowOf(activity.findViewById<WebView>(R.id.web_view))
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("<p>c</p>"))
    }
}
