/*
 * Drives the screen-cast screen and the teacher detail screen. The cast test works through the
 * first renderer in DLNACastManager, whose uri, seeks, volume, playing and stopped record each
 * command the screen sends. The teacher tests script the detail and class-list replies, check what
 * was requested, and show that sharing needs a token and a loaded teacher.
 */
package com.example.myyk.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.cast.dlna.dmc.DLNACastManager
import com.example.myyk.Backend
import com.example.myyk.R
import com.example.myyk.idleUntil
import com.example.myyk.ui.activity.ForScreenActivity
import com.example.myyk.ui.activity.TeacherDetailActivity
import com.example.myyk.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CastTeacherTest {
    @get:Rule
    val backend = Backend()
    /**
     * Intents and preferences go through the application, so a token set on it is seen by the
     * screens.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun castFindsARendererThenPlaysPausesSeeksSetsVolumeAndStops() {
        // The start position of 30000 becomes the renderer's latest seek once a device is picked.
        val intent = Intent(app, ForScreenActivity::class.java).putExtra("screen_path", "http://cast/1")
            .putExtra("name", "课一").putExtra("position", 30000L)
        val activity = Robolectric.buildActivity(ForScreenActivity::class.java, intent).setup().get()
        idleFor(1)
        // Picks the first device row, which connects and shows the control panel.
        activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        idleFor(0)
        val renderer = DLNACastManager.getInstance().renderers[0]
        assertEquals(listOf("http://cast/1", 30000L), listOf(renderer.uri, renderer.seeks.last()))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_for_screen).visibility)
        val click = { id: Int -> activity.findViewById<View>(id).performClick().also { idleFor(0) } }
        click(R.id.iv_play)
        assertTrue(renderer.playing)
        idleFor(10)
        assertEquals(6, activity.findViewById<SeekBar>(R.id.ctrl_seek_position).progress)
        click(R.id.iv_voice_high)
        click(R.id.iv_video_up)
        // The volume-up and forward presses are checked together as one pair.
        assertEquals(51 to 41000L, renderer.volume to renderer.seeks.last())
        click(R.id.iv_play)
        assertTrue(!renderer.playing)
        click(R.id.iv_for_screen_stop)
        // Stop ends playback and closes the screen.
        assertTrue(renderer.stopped && activity.isFinishing)
    }

    @Test
    fun teacherShowsIntroductionAndClassesAndSharesOnceLoggedIn() {
        backend.reply("/appApi/v1/teacherDetail", """{"id":5,"teacher_name":"王","content":"<p>介绍</p>","h5_link":"https://h5/t","thumb":"https://img/t.png"}""")
        backend.reply("/appApi/v1/teacherByGoods", """{"data":[{"goods_sn":"G1"}],"last_page":1}""")
        val intent = Intent(app, TeacherDetailActivity::class.java).putExtra("id", 5)
        val activity = Robolectric.buildActivity(TeacherDetailActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.tv_name).text == "王" }
        assertEquals(mapOf("id" to "5"), backend.params("/appApi/v1/teacherDetail"))
        // The class list is requested separately from the detail, so the test waits for it too;
        // startsWith allows a query on the path.
        idleUntil { backend.requests.any { it.path!!.startsWith("/appApi/v1/teacherByGoods") } }
        assertEquals(mapOf("id" to "5", "page" to "1", "limit" to "10"), backend.params("/appApi/v1/teacherByGoods"))
        val web = activity.findViewById<WebView>(R.id.web_view)
        // The HTML content is loaded into the WebView with a base URL rather than from a link.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<p>介绍</p>"))

        activity.findViewById<View>(R.id.tv_share).performClick()
        // With no token, sharing opens the login screen instead of the sheet.
        assertEquals("com.example.myyk.ui.activity.LoginActivity", shadowOf(app).nextStartedActivity.component!!.className)
        PrefUtil.setToken(app, "t")
        activity.findViewById<View>(R.id.tv_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val share = activity.supportFragmentManager.findFragmentByTag("分享")!!
        assertTrue(share.isAdded)
        // For this reply the sheet's desc argument is empty.
        assertEquals("", share.requireArguments().getString("desc"))
    }

    @Test
    fun shareBeforeTheTeacherLoadsDoesNothing() {
        PrefUtil.setToken(app, "t")
        val intent = Intent(app, TeacherDetailActivity::class.java).putExtra("id", 5)
        val activity = Robolectric.buildActivity(TeacherDetailActivity::class.java, intent).setup().get()
        // No reply is scripted for the detail request, so share is pressed while the teacher is
        // still unloaded.
        idleUntil { backend.requests.size == 1 }
        activity.findViewById<View>(R.id.tv_share).performClick()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("分享"))
    }
}
