/*
 * Tests the course browsing screens through shared helpers. open builds a resumed activity from
 * extras, layout forces a 480x800 pass so lists bind their rows, list fetches a screen's
 * BaseQuickAdapter, and tap calls that adapter's click listeners with a bare View carrying the id.
 * started turns the next started activity into its class name plus its sorted extras, so
 * expectations read like VideoCourseActivity[id=b, is_resources=0, open_type=1]. rank and goods
 * are shared by tests that hit the same list endpoint or reuse the same single-item reply.
 */
package com.example.myyk.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.Backend
import com.example.myyk.R
import com.example.myyk.app.MyApplication
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.ChangeDepartmentBean
import com.example.myyk.model.entity.QuestionChapterBean
import com.example.myyk.ui.activity.*
import com.example.myyk.ui.fragment.HomeCourseFragment
import com.example.myyk.util.PrefUtil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): ActivityController<T> {
    val intent = Intent(MyApplication.getContext(), cls)
    // Only Ints stay typed and every other value goes in as a string, so screens that read an Int
    // extra, such as cate_id, must be given an Int.
    for ((k, v) in extras) if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString())
    // setup takes the activity through create, start and resume.
    return Robolectric.buildActivity(cls, intent).setup()
}

/** Lays the screen out (480x800), so lists bind and pagers fill. */
fun layout(a: Activity) {
    val d = a.window.decorView
    d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    d.layout(0, 0, 480, 800)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The cast assumes the list is backed by a BaseQuickAdapter.
 */
fun list(v: View, id: Int = R.id.recycler_view) = v.findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>
fun list(a: Activity) = list(a.window.decorView)
fun BaseQuickAdapter<*, *>.tap(i: Int, id: Int = 0) {
    val v = View(MyApplication.getContext())
    v.id = id
    // An id of 0 means a row click; any other id is a child click on that view, for example
    // R.id.tv_remind. The screen must have set the matching listener.
    if (id == 0) onItemClickListener.onItemClick(this, v, i) else onItemChildClickListener.onItemChildClick(this, v, i)
}

/** The screen the activity started last: its class name and extras. */
fun started(a: Activity): String {
    val i = shadowOf(a).nextStartedActivity
    val e = i.extras
    // A list prints as [k=v, k=v]; with no extras nothing is appended, while an empty bundle would
    // append [].
    return i.component!!.shortClassName.substringAfterLast('.') + (e?.keySet()?.sorted()?.map { "$it=${e.get(it)}" } ?: "")
}

@RunWith(RobolectricTestRunner::class)
class CourseScreensTest {
    @get:Rule
    val backend = Backend()
    private val ctx get() = MyApplication.getContext()
    private val goods = """{"data":[{"goods_sn":"g","goods_type":6,"goods_name":"n"}],"last_page":1}"""
    private val rank = "/appApi/v1/cateGoodList"

    @Test
    fun homeCourseListsSortsPagesSearchesAndReloads() {
        PrefUtil.setDepartmentId(ctx, 3)
        // Two rows per page and last_page 2 make the fragment load pages 1 and 2, which gives four
        // rows; the last request recorded is for page 2.
        backend.reply(rank, """{"data":[{"goods_sn":"a"},{"goods_sn":"b"}],"last_page":2}""")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val f = HomeCourseFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        val v = f.requireView()
        idleUntil { list(v).data.size == 4 }
        // department_id comes from the stored preference set above.
        assertEquals(mapOf("department_id" to "3", "sort" to "complex", "page" to "2", "limit" to "10"), backend.params(rank))
        v.findViewById<View>(R.id.ll_sort).performClick()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll_sort_window).visibility)
        // Scripted before the sort is chosen, since choosing reloads from page 1: three rows and a
        // single page.
        backend.reply(rank, """{"data":[{},{"goods_sn":"b"},{}],"last_page":1}""")
        // Sort option 1 closes the sort window, changes the label and reloads with sort
        // popularity.
        list(v, R.id.recycler_rank).tap(1)
        assertEquals(View.GONE, v.findViewById<View>(R.id.ll_sort_window).visibility)
        assertEquals("人气排序", v.findViewById<TextView>(R.id.tv_sort).text)
        idleUntil { list(v).data.size == 3 }
        assertEquals("popularity", backend.params(rank)["sort"])
        list(v).tap(1)
        // b sits at index 1 of the reloaded list.
        assertEquals("VideoCourseActivity[id=b, is_resources=0, open_type=1]", started(host.get()))
        v.findViewById<View>(R.id.ll_search).performClick()
        assertEquals("SearchCourseActivity", started(host.get()))
        backend.reply(rank, """{"data":[],"last_page":1}""")
        // The department-change event makes the fragment reload, here with an empty reply.
        EventBus.getDefault().post(ChangeDepartmentBean())
        idleUntil { list(v).data.isEmpty() }
        // With no rows, the first child after layout is the empty view, whose first child opens
        // MainActivity with type 0.
        layout(host.get())
        (v.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals("MainActivity[type=0]", started(host.get()))
        host.destroy()
    }

    @Test
    fun courseListsLoadTheirGoodsAndOpenThem() {
        PrefUtil.setDepartmentId(ctx, 3)
        val packages = "/appApi/v1/packageList"
        val series = "/appApi/v1/packageSeriesList"
        for (p in listOf(rank, packages, series)) backend.reply(p, goods)
        // Every list sends page 1 and limit 10 along with its own parameters, and tapping the
        // goods row opens BookDetailActivity with its goods_sn.
        fun check(screen: ActivityController<out Activity>, path: String, params: Map<String, String>) {
            val a = screen.get()
            idleUntil { list(a).data.size == 1 }
            assertEquals(params + mapOf("page" to "1", "limit" to "10"), backend.params(path))
            list(a).tap(0)
            assertEquals("BookDetailActivity[id=g]", started(a))
        }
        // The Int extra 5 reaches the request as the string 5.
        check(open(ClassRankActivity::class.java, "cate_id" to 5), rank, mapOf("cate_id" to "5", "sort" to "complex"))
        check(open(CateCourseActivity::class.java), rank, mapOf("department_id" to "3", "sort" to "complex"))
        check(open(PackageListActivity::class.java), packages, mapOf())
        // The id extra is sent as goods_sn.
        check(open(ShareCourseActivity::class.java, "id" to "s"), series, mapOf("goods_sn" to "s"))
    }

    @Test
    fun searchFindsCoursesAndOpensEachKindFound() {
        // Inserts a question array after data, so the reply finds one course and one question
        // chapter.
        backend.reply("/appApi/v1/searchCourse", goods.replace("}],", """}],"question":[{"chapter_id":2}],"""))
        val a = open(SearchCourseActivity::class.java).get()
        a.findViewById<EditText>(R.id.et_search).setText("k")
        a.findViewById<View>(R.id.tv_search).performClick()
        idleUntil { list(a).data.size == 1 }
        assertEquals(mapOf("keyword" to "k"), backend.params("/appApi/v1/searchCourse"))
        val kinds = a.findViewById<LinearLayout>(R.id.ll_kinds)
        // One tab per kind found, each showing its count.
        assertEquals(listOf("课程 1", "题目 1"), (0 until kinds.childCount).map { (kinds.getChildAt(it) as TextView).text.toString() })
        kinds.getChildAt(1).performClick()
        val more = shadowOf(a).nextStartedActivity
        // The question tab passes type 5 and the found chapters as parcelables.
        assertEquals(5, more.getIntExtra("type", 0))
        assertEquals(2, more.getParcelableArrayListExtra<QuestionChapterBean>("list")!![0].chapter_id)
    }

    @Test
    fun teachersOpenTheirDetail() {
        backend.reply("/appApi/v1/teacherList", """{"data":[{"id":4,"teacher_name":"t"}],"last_page":1}""")
        val a = open(TeacherListActivity::class.java).get()
        idleUntil { list(a).data.size == 1 }
        list(a).tap(0)
        assertEquals("TeacherDetailActivity[id=4]", started(a))
    }

    @Test
    fun liveClassesRemindSignUpAndPlay() {
        backend.reply("/appApi/v1/liveList", goods)
        backend.reply("/appApi/v1/liveRemind", "null", message = "reminded")
        backend.reply("/appApi/v1/freeApply", "null", message = "applied")
        backend.reply("/appApi/v1/livePath", """{"live_path":"x"}""")
        val a = open(LiveListActivity::class.java).get()
        idleUntil { list(a).data.size == 1 }
        list(a).tap(0, R.id.tv_remind)
        idleUntil { ShadowToast.getTextOfLatestToast() == "reminded" }
        list(a).tap(0, R.id.tv_apply)
        idleUntil { ShadowToast.getTextOfLatestToast() == "applied" }
        // Reminding uses PUT and applying uses POST.
        assertEquals("PUT POST", listOf("liveRemind", "freeApply").joinToString(" ") { backend.last("/appApi/v1/$it").method!! })
        list(a).tap(0, R.id.tv_watch)
        // Watching fetches the live path and then shows the video view.
        idleUntil { a.findViewById<View>(R.id.video_view).visibility == View.VISIBLE }
        assertEquals(mapOf("goods_sn" to "g"), backend.params("/appApi/v1/livePath"))
    }

    @Test
    fun linkShowsThePage() {
        val a = open(LinkActivity::class.java, "title" to "T", "link" to "https://x.example/").get()
        assertEquals("T", a.toolbarTitle.text)
        assertEquals("https://x.example/", shadowOf(a.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun eBookShowsItsDetailAndDirectory() {
        backend.reply("/appApi/v1/ebookDetail", """{"goods_name":"B"}""")
        // One chapter holding one item gives two rows; tapping row 1 opens item 8 with e as its
        // parent.
        backend.reply("/appApi/v1/ebookMenu", """[{"title":"c","goods_list":[{"id":8,"title":"i","lib_type":5}]}]""")
        val a = open(BookDetailActivity::class.java, "id" to "e").get()
        idleUntil { list(a).data.size == 2 && a.findViewById<TextView>(R.id.tv_name).text == "B" }
        list(a).tap(1)
        assertEquals("VideoCourseActivity[directory_id=8, id=8, is_resources=1, open_type=2, parent_id=e]", started(a))
    }
}
