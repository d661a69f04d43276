/*
 * Drives the app's start screens through Robolectric against the Backend rule's canned replies:
 * each test starts activities or a HomeFragment, waits with idleUntil for the asynchronous load,
 * then clicks rows and checks which screen gets started. Every activity built through start is
 * kept in controllers so tearDown can pause, stop and destroy it. Sticky EventBus events are
 * cleared after each test, so one test's department change or shared link does not reach the next.
 * next() reduces each started Intent to one string of class name and sorted extras, so a single
 * assertEquals checks both the target and its arguments.
 */
package com.example.myyk.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.myyk.Backend
import com.example.myyk.R
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.ChangeDepartmentBean
import com.example.myyk.model.entity.HomeModelBean
import com.example.myyk.model.entity.QuestionChapterBean
import com.example.myyk.model.entity.ShareOpenAppBean
import com.example.myyk.ui.fragment.HomeFragment
import com.example.myyk.util.Constants
import com.example.myyk.util.H5OpenApp
import com.example.myyk.util.LinkToJump
import com.example.myyk.util.PrefUtil
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The app's start (guide, department, main shell), the home tab, micro pages, the "more" lists and links. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val backend = Backend()

    /**
     * A getter, so the application is looked up at each use rather than once when the test
     * instance is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val controllers = ArrayList<ActivityController<*>>()

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity is
     * already showing; a null intent lets Robolectric build a default one for cls.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    /** The next screen started, as "Class extra=value ...". */
    private fun next(): String {
        var intent: Intent? = null
        // Polls because the start may only happen after an asynchronous reply; nextStartedActivity
        // removes the intent it returns, so each call consumes exactly one start.
        idleUntil { intent = shadowOf(app).nextStartedActivity; intent != null }
        val extras = intent!!.extras
        // Keys are sorted, so extras open_type=1 and id=c1 on a VideoCourseActivity give
        // "VideoCourseActivity id=c1 open_type=1" whatever order they were put in.
        return intent!!.component!!.shortClassName.substringAfterLast('.') +
            (extras?.keySet()?.sorted()?.joinToString("") { " $it=${extras.get(it)}" } ?: "")
    }

    /**
     * getChildAt counts only attached child views, so i is a position among the views laid out on
     * screen, not an adapter position.
     */
    private fun RecyclerView.row(i: Int): View {
        idleUntil { childCount > i }
        return getChildAt(i)
    }

    @After
    fun tearDown() {
        // Activities left running could still react to callbacks during a later test, so every
        // controller started here is taken through the rest of its lifecycle.
        controllers.forEach { it.pause().stop().destroy() }
        // Sticky events stay in the default EventBus and would be handed to the next test's
        // subscribers on registration.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun guidePagesThenFirstRunPicksADepartment() {
        // Two guide pages, so the dots row gets two points and tv_go stays hidden until the last
        // page, index 1, is shown.
        backend.reply("/appApi/publicData", """{"web_color_value":{"master":"#FF0000"},"guide":[{"thumb":"a"},{"thumb":"b"}]}""")
        val guide = start(GuideActivity::class.java)
        val go = guide.findViewById<View>(R.id.tv_go)
        idleUntil { guide.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).adapter?.count == 2 }
        assertEquals(2, guide.findViewById<android.view.ViewGroup>(R.id.ll_point).childCount)
        assertEquals(View.GONE, go.visibility)
        guide.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = 1
        assertEquals(View.VISIBLE, go.visibility)
        go.performClick()
        assertEquals("DepartmentActivity", next())
        assertTrue(guide.isFinishing)
        // The second start reaches DepartmentActivity although tv_go is never clicked this time.
        start(GuideActivity::class.java)
        assertEquals("DepartmentActivity", next())

        backend.reply("/appApi/v1/departmentList", """[{"id":1,"title":"a"},{"id":2,"title":"b"}]""")
        val department = start(DepartmentActivity::class.java)
        // Row 1 is the second department, id 2 and title b; clicking it stores 2 as the
        // department, posts a sticky ChangeDepartmentBean and opens MainActivity.
        val row = department.findViewById<RecyclerView>(R.id.recycler_view).row(1)
        assertEquals("b", (row as TextView).text)
        row.performClick()
        assertEquals(2, PrefUtil.getDepartmentId(app))
        assertNotNull(EventBus.getDefault().getStickyEvent(ChangeDepartmentBean::class.java))
        assertEquals("MainActivity", next())
    }

    @Test
    fun guideSkipsWithoutPagesAndAfterAnError() {
        // A department is stored first; in the test above, without one, the guide led to
        // DepartmentActivity instead of MainActivity.
        PrefUtil.setDepartmentId(app, 1)
        backend.reply("/appApi/publicData", """{"web_color_value":{},"guide":[]}""")
        start(GuideActivity::class.java)
        assertEquals("MainActivity", next())
        // A 500 reply with the message down: the app still moves on, and shows that message as a
        // toast.
        backend.reply("/appApi/publicData", "null", 500, "down")
        start(GuideActivity::class.java)
        assertEquals("MainActivity", next())
        assertEquals("down", ShadowToast.getTextOfLatestToast())
        // Even with no active network the guide still ends at MainActivity.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        start(GuideActivity::class.java)
        assertEquals("MainActivity", next())
    }

    @Test
    fun mainBuildsTabsHomeLoadsBindsTheInviterSwitchesTabsAndLeavesOnBackTwice() {
        PrefUtil.setDepartmentId(app, 3)
        // The stored father_uname u is what the app later sends as uname to userBindUname, and
        // department 3 goes to shopIndex as department_id.
        app.getSharedPreferences("myyk", 0).edit().putString("token", "t").putString("father_uname", "u").commit()
        backend.reply("/appApi/publicData", """{"web_color_value":{},"web_is_closed":0}""")
        backend.reply("/appApi/v1/userBindUname", "1")
        // Three home rows: itemType 4 whose course c1 opens VideoCourseActivity, itemType 7 whose
        // is_more link opens MainActivity type=2, and itemType 12 whose book b opens
        // BookDetailActivity.
        backend.reply("/appApi/v1/shopIndex", """{"list":[{"itemType":4,"value":{"show_type":3,"items":[{"goods_sn":"c1","title":"t"}]}},
            {"itemType":7,"value":{"is_more":true,"items":[{"id":5}]}},{"itemType":12,"value":{"items":[{"goods_sn":"b"}]}}]}""")
        // Built by hand rather than through start(), to keep the controller for newIntent below.
        val controller = Robolectric.buildActivity(MainActivity::class.java).also { controllers.add(it) }.setup()
        val main = controller.get()
        // Waits for the dialog to close before the requests sent during start-up are checked.
        idleUntil { !main.dialog.isShowing }
        assertEquals("u", backend.params("/appApi/v1/userBindUname")["uname"])
        assertEquals("3", backend.params("/appApi/v1/shopIndex")["department_id"])
        val home = main.supportFragmentManager.fragments[0] as HomeFragment
        val rows = home.requireView() as RecyclerView
        rows.row(0).findViewById<RecyclerView>(R.id.recycler).row(0).performClick()
        assertEquals("VideoCourseActivity id=c1 is_resources=0 open_type=1", next())
        rows.row(1).findViewById<View>(R.id.ll_look_more).performClick()
        assertEquals("MainActivity type=2", next())
        rows.row(2).findViewById<RecyclerView>(R.id.recycler).row(0).performClick()
        assertEquals("BookDetailActivity id=b", next())

        // With type 2 only the fragment at index 2 stays visible, giving hidden flags true, true,
        // false, true for the first four fragments.
        controller.newIntent(Intent().putExtra("type", 2))
        idleUntil { main.supportFragmentManager.fragments[0].isHidden }
        assertEquals(listOf(true, true, false, true), main.supportFragmentManager.fragments.take(4).map { it.isHidden })
        // The first back press only shows the exit toast and keeps the activity; the second one
        // finishes it.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeChangeIconCategoryTabAndImageBlockLinkAndADepartmentChangeReloads() {
        backend.reply("/appApi/v1/shopIndex", """{"list":[{"itemType":1,"value":{}},{"itemType":3,"value":{"slide_type":1,
            "items":[{"menu_type":"artcate","item_id":4,"cate_title":"T","link_title":"L"}]}},{"itemType":6,"value":{"show_type":1,
            "items":[{"menu_type":"artcate","item_id":5,"cate_title":"T","link_title":"L"}]}}]}""")
        val home = HomeFragment()
        // A bare FragmentActivity host keeps MainActivity's own requests away, so the backend sees
        // only the home's loads, which the count of 2 at the end relies on; commitNow attaches the
        // view before requireView.
        start(FragmentActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val rows = home.requireView() as RecyclerView
        rows.row(0).findViewById<View>(R.id.icon_change).performClick()
        assertEquals("DepartmentActivity", next())
        // Both items carry cate_title T and link_title L, but the itemType 3 row passes cate_title
        // as the title while the itemType 6 row below passes link_title.
        rows.row(1).findViewById<RecyclerView>(R.id.recycler_image_text).row(0).performClick()
        assertEquals("InformationListActivity id=4 title=T", next())
        rows.row(2).findViewById<RecyclerView>(R.id.recycler).row(0).performClick()
        assertEquals("InformationListActivity id=5 title=L", next())
        // A department change makes the home fetch shopIndex a second time.
        EventBus.getDefault().post(ChangeDepartmentBean())
        idleUntil { backend.requests.size == 2 }
    }

    @Test
    fun eachSlidingTabRowMovesItsOwnIndicatorAlsoAfterARebind() {
        val row = """{"itemType":3,"value":{"items":[{},{},{},{},{},{}]}}"""
        // Two identical rows of six tabs, so an indicator moved in one row can be told apart from
        // the other.
        backend.reply("/appApi/v1/shopIndex", """{"list":[$row,$row]}""")
        val home = HomeFragment()
        start(FragmentActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val rows = home.requireView() as RecyclerView
        val line = { i: Int -> rows.row(i).findViewById<View>(R.id.main_line).translationX }
        val scroll = { i: Int -> rows.row(i).findViewById<RecyclerView>(R.id.recycler_image_text).scrollBy(60, 0) }
        scroll(0)
        val x = line(0)
        assertTrue(x > 0)
        scroll(1)
        // The same 60 px scroll in row 1 gives the same offset x, so row 0's scroll did not carry
        // over into row 1.
        assertEquals(x, line(1))
        // After a rebind row 0's indicator must be back at 0 and then follow a new scroll to x
        // again.
        rows.adapter!!.notifyDataSetChanged()
        idleUntil { line(0) == 0f }
        scroll(0)
        assertEquals(x, line(0))
    }

    @Test
    fun closedSiteShowsOnlyTheClosedPanel() {
        backend.reply("/appApi/publicData", """{"web_color_value":{},"web_is_closed":1}""")
        val main = start(MainActivity::class.java)
        // With web_is_closed 1 the closed panel appears once publicData has answered.
        idleUntil { main.findViewById<View>(R.id.ll_close).visibility == View.VISIBLE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.navigation).visibility)
        assertFalse(main.dialog.isShowing)
        main.findViewById<View>(R.id.ll_support).performClick()
        assertEquals("SupportActivity", next())
    }

    @Test
    fun aSharedCourseLinkOpensTheAppThenTheCourseOnce() {
        PrefUtil.setDepartmentId(app, 1)
        // goods_sn s1 reaches VideoCourseActivity as parent_id, directory_id 7 becomes both
        // directory_id and id, and uname u7 is stored as the father name.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("myyk://open?goods_sn=s1&goods_type=1&open_type=2&parent_id=p9" +
            "&is_resources=1&directory_id=7&is_alone=1&lib_type=5&uname=u7")).setPackage(app.packageName)
        // The link must resolve, through the manifest's intent filters for this package, to
        // GuideActivity.
        assertEquals(GuideActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        backend.reply("/appApi/publicData", """{"web_color_value":{}}""")
        start(GuideActivity::class.java, link)
        assertEquals("MainActivity", next())
        assertEquals("u7", PrefUtil.getFatherUname(app))
        // The course opens only when MainActivity starts, and afterwards no sticky
        // ShareOpenAppBean is left, so a later MainActivity does not open it again.
        start(MainActivity::class.java)
        assertEquals("VideoCourseActivity directory_id=7 id=7 is_resources=1 open_type=2 parent_id=s1", next())
        assertEquals(null, EventBus.getDefault().getStickyEvent(ShareOpenAppBean::class.java))
    }

    @Test
    fun microPageShowsItsBlocksRefreshesAndRoutesClicks() {
        backend.reply("/appApi/v1/shopMicroPageLine", """{"list":[{"itemType":7,"value":{"is_more":true,"items":[{"id":5}]}}]}""")
        val page = start(MicroPageActivity::class.java, Intent(app, MicroPageActivity::class.java).putExtra("link", "9"))
        val row = page.findViewById<RecyclerView>(R.id.recycler_view).row(0)
        // The link extra 9 is sent as the id of shopMicroPageLine.
        assertEquals("9", backend.params("/appApi/v1/shopMicroPageLine")["id"])
        row.findViewById<RecyclerView>(R.id.recycler).row(0).performClick()
        assertEquals("InformationDetailActivity id=5", next())
        row.findViewById<View>(R.id.ll_look_more).performClick()
        assertEquals("MainActivity type=2", next())
        // A refresh sends a second shopMicroPageLine request.
        page.onRefresh()
        idleUntil { backend.requests.size == 2 }
    }

    @Test
    fun moreQuestionsListOpensAQuestion() {
        val bean = QuestionChapterBean().apply { id = 4; chapter_id = 2; subject_id = 3; subject_title = "s"; mode = 1 }
        // Type 5 titles the list as more questions; the bean's subject_title reaches
        // QuestionDetailActivity as name.
        val list = start(CourseListActivity::class.java, Intent(app, CourseListActivity::class.java)
            .putExtra("type", 5).putParcelableArrayListExtra("list", arrayListOf(bean)))
        assertEquals("更多题目", list.findViewById<TextView>(R.id.toolbarTitle).text)
        list.findViewById<RecyclerView>(R.id.recycler_view).row(0).performClick()
        assertEquals("QuestionDetailActivity chapter_id=2 id=4 mode=1 name=s subject_id=3", next())
        list.findViewById<View>(R.id.ll_support).performClick()
        assertEquals("SupportActivity", next())
    }

    @Test
    fun linksOpenTheirScreens() {
        val activity = start(FragmentActivity::class.java)
        // A micro page item passes its item_id on as the link extra.
        LinkToJump.toJump(0, HomeModelBean().apply { menu_type = Constants.MICRO_PAGE; item_id = 9 }, activity)
        assertEquals("MicroPageActivity link=9", next())
        LinkToJump.toJump(0, HomeModelBean().apply { menu_type = Constants.FUNCTION_PAGE; link_type = Constants.INFORMATION_LIST }, activity)
        assertEquals("MainActivity type=2", next())
        // A question bank item opens MyQuestionActivity with no extras.
        LinkToJump.toJump(1, HomeModelBean().apply { menu_type = Constants.QUESTION_BANK; id = 5 }, activity)
        assertEquals("MyQuestionActivity", next())
        // An empty first argument makes openMiniProgram fail with a toast instead of starting
        // anything.
        LinkToJump.openMiniProgram("", "/p", activity)
        assertEquals("获取小程序失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        // This bean, with s1 as its first argument, opens ShareCourseActivity with s1 as id.
        H5OpenApp.h5OpenApp(activity, ShareOpenAppBean("s1", 2, 1, 0, 0, 0, null, null))
        assertEquals("ShareCourseActivity id=s1", next())
    }
}
