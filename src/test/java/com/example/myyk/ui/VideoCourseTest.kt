/*
 * Robolectric tests for the course video screen, its audio hand-off to AudioFloatService and the
 * gates that stand before playback. Shared helpers encrypt the media paths the way the server
 * sends them, advance the main looper clock, find views by their text and press dialog buttons.
 * Each test resets the default EventBus, registers the media info for the video, signs the user in
 * and queues the detail, comment and collection replies. It then opens VideoCourseActivity through
 * the same intent the app would build, waits for the detail to load and checks the requests,
 * toasts, started intents and playback state.
 */
package com.example.myyk.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.example.myyk.Backend
import com.example.myyk.R
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.AudioBean
import com.example.myyk.model.entity.AudioPlayType
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.ui.activity.VideoCourseActivity
import com.example.myyk.ui.service.AudioFloatService
import com.example.myyk.util.Constants
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.Utils
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The one media source the tests play; setUp registers it with ShadowMediaPlayer, and detail sends
 * it encrypted as annex_path.
 */
const val VIDEO = "https://v.example/1.m3u8"

/** What the server sends: Base64 of AES-128-ECB under the key the app passes (AESUtils decrypts it). */
fun enc(text: String): String {
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    // copyOf(16) pads with zero bytes or truncates, so the key is exactly the 16 bytes that
    // AES-128 requires.
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("YOUR_AES_KEY".toByteArray().copyOf(16), "AES"))
    return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
}

/**
 * Advances the main looper clock by whole seconds, running every task that falls due along the
 * way; this is how playback time passes in these tests.
 */
fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** The view under [root] showing [text]. */
fun View.text(text: String): View? = if (this is TextView && this.text == text) this
else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).text(text) } }

/**
 * Idles first so the pending DialogFragment commit has run; otherwise the fragment looked up by
 * tag would not exist yet.
 */
fun FragmentActivity.dialog(tag: String): AlertDialog {
    shadowOf(Looper.getMainLooper()).idle()
    return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
}

/** Buttons answer through the main looper. */
fun AlertDialog.press(which: Int) = getButton(which).performClick().also { idleFor(0) }

@RunWith(RobolectricTestRunner::class)
class VideoCourseTest {
    @get:Rule
    val backend = Backend()
    /**
     * Course screens are started from this activity, and the intents they start are read back
     * through its application.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val studyAdd = "/appApi/v1/studyAdd"

    @Before
    fun setUp() {
        // Clears EventBus's static default instance, so getDefault builds a fresh bus for each
        // test and subscribers left over from an earlier test receive nothing.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // The video lasts 60000 ms and prepares without delay; the trial test relies on this
        // length when it reports a current time of 60.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), ShadowMediaPlayer.MediaInfo(60000, 0))
        PrefUtil.setToken(host, "t")
        // last_page 2 makes the screen fetch a second page of comments, which the first test waits
        // for.
        backend.reply("/appApi/v1/commentList", """{"data":[{"nickname":"甲","content":"好"}],"last_page":2}""")
        backend.reply("/appApi/v1/getCollection", """{"is_relation":0}""")
        detail("")
    }

    /**
     * flags is pasted just before the closing brace, so it must begin with a comma, for example
     * ",\"is_must_buy\":1".
     */
    private fun detail(flags: String) = backend.reply(
        "/appApi/v1/goodsDetail", """{"id":9,"goods_sn":"G1","goods_name":"课一","price":"10","is_alone":1,"duration":60,"annex_id":3,
        "annex_path":"${enc(VIDEO)}","screen_path":"${enc("http://cast/1")}","teachers":[{"id":5,"teacher_name":"王"}],
        "wx_qrcode":"https://h5.example/s?x=1"$flags}"""
    )

    /** Opens the screen [open] starts from the host, and waits for its detail. */
    private fun course(open: (Activity) -> Unit = { Utils.goCourseDetailActivity(it, ClassDetailBean().apply { goods_sn = "G1" }) }):
        ActivityController<VideoCourseActivity> {
        // open calls the app's own launch helper on the host; the intent it starts is then used to
        // build the activity under test.
        open(host)
        val controller = Robolectric.buildActivity(VideoCourseActivity::class.java, started()).setup()
        // The wait also requires the loading dialog to be closed, since taps made while it is
        // showing are not meant to reach the screen.
        idleUntil { controller.get().findViewById<TextView>(R.id.tv_title).text == "课一" && !controller.get().dialog.isShowing }
        return controller
    }

    /**
     * Changes only the orientation, keeping the rest of the current configuration.
     */
    private fun landscape(c: ActivityController<VideoCourseActivity>, o: Int = Configuration.ORIENTATION_LANDSCAPE) =
        c.configurationChange(Configuration(c.get().resources.configuration).apply { orientation = o })

    private fun VideoCourseActivity.tap(id: Int) = findViewById<View>(id).performClick().also { idleFor(0) }
    /**
     * The screen counts as playing once the player container is visible.
     */
    private fun VideoCourseActivity.playing() = findViewById<View>(R.id.ll_player).visibility == View.VISIBLE
    /** The last screen started (Robolectric hands them out newest first). */
    private fun started(): Intent = shadowOf(host.application).nextStartedActivity
    private fun forResult() = shadowOf(host).nextStartedActivityForResult
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun courseLoadsPlaysRecordsStudyAndHandsItsAudioToTheService() {
        // Rebate flags make the share-price row show the earning; it is checked as three text
        // views joined, with a single currency sign before 6.4.
        detail(""","is_rebate":1,"share_money":6.4""")
        val controller = course()
        val activity = controller.get()
        val sharePrice = activity.findViewById<ViewGroup>(R.id.ll_share_price)
        val earn = (0 until 3).joinToString("") { (sharePrice.getChildAt(it) as TextView).text }
        assertTrue(earn.endsWith("¥6.4") && earn.count { it == '¥' } == 1)
        assertEquals(mapOf("goods_sn" to "G1"), backend.params("/appApi/v1/goodsDetail"))
        // Of the two copies of the people-count text, only the second is visible on screen.
        assertTrue(!activity.findViewById<View>(R.id.tv_people_num).isShown && activity.findViewById<View>(R.id.tv_people_num_copy).isShown)
        val tabs = activity.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.sliding_tab)
        assertEquals(activity.getColor(R.color.color_666), tabs.getTitleView(1).currentTextColor)
        // Comment page 2 is requested without any scrolling, because the first reply reported
        // last_page 2.
        idleUntil { backend.requests.any { it.requestUrl!!.queryParameter("page") == "2" } }
        activity.tap(R.id.banner)
        // Five seconds of playback become both study_time and current_time in the studyAdd report
        // sent when the screen is destroyed.
        idleFor(5)
        assertTrue(activity.playing())
        activity.onBackPressed()
        controller.pause().stop().destroy()
        idleUntil { backend.requests.any { it.path!!.startsWith(studyAdd) } }
        assertEquals(mapOf("goods_sn" to "G1", "annex_id" to "3", "is_try" to "0", "study_time" to "5", "current_time" to "5"), backend.params(studyAdd))
        // Leaving the screen while playing hands the audio to AudioFloatService through
        // Constants.AUDIO_BEAN, and its path has been decrypted back to VIDEO.
        assertEquals(AudioFloatService::class.java.name, shadowOf(host.application).nextStartedService.component!!.className)
        assertEquals(VIDEO, Constants.AUDIO_BEAN.annex_path)

        val service = Robolectric.buildService(AudioFloatService::class.java).create().get()
        idleFor(3)
        // The service's player is a private field, so it is read by reflection to check the actual
        // playback state.
        val player = AudioFloatService::class.java.getDeclaredField("audioPlay").apply { isAccessible = true }.get(service) as android.media.MediaPlayer
        assertTrue(player.isPlaying)
        // The floating controls are found in the decor view of a newly started activity, then the
        // pause and play texts are toggled.
        val control = Robolectric.buildActivity(Activity::class.java).setup().get().window.decorView
        control.text("暂停")!!.performClick()
        assertTrue(!player.isPlaying)
        control.text("播放")!!.performClick()
        assertTrue(player.isPlaying)
        // Opening a course again makes the service stop itself and report study time for G1.
        course()
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertEquals("G1", backend.params(studyAdd)["goods_sn"])

        // With SHOW_FLOAT set to 1, the close control stops the service and sets SHOW_FLOAT back
        // to 0, and the controls disappear from the next screen.
        Constants.SHOW_FLOAT = 1
        val closed = Robolectric.buildService(AudioFloatService::class.java).create().get()
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get().window.decorView
        screen.text("关闭")!!.performClick()
        idleUntil { shadowOf(closed).isStoppedBySelf }
        assertEquals(0, Constants.SHOW_FLOAT)
        assertEquals(null, screen.text("暂停"))
    }

    @Test
    fun audioPreparesWithoutHoldingTheScreenAndReleasesItsPlayer() {
        val audio = "https://v.example/slow.mp3"
        // This source takes 3000 ms to prepare, long enough to notice if service creation waited
        // for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(60000, 3000))
        Constants.AUDIO_BEAN = AudioBean().apply { annex_path = audio }
        val start = SystemClock.uptimeMillis()
        val controller = Robolectric.buildService(AudioFloatService::class.java).create()
        // The uptime clock has not moved, so create returned without waiting out the preparation
        // delay; playback only starts once idleFor(4) has passed that delay.
        assertEquals(start, SystemClock.uptimeMillis())
        idleFor(4)
        val player = AudioFloatService::class.java.getDeclaredField("audioPlay").apply { isAccessible = true }.get(controller.get()) as android.media.MediaPlayer
        assertTrue(player.isPlaying)
        controller.destroy()
        // Destroying the service releases its player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        val closed = Robolectric.buildService(AudioFloatService::class.java).create().get()
        // With no media source set up in this test, the player of the second service must still
        // not be playing four seconds after the event.
        EventBus.getDefault().post(AudioPlayType(0, 1))
        idleFor(4)
        assertTrue(!(AudioFloatService::class.java.getDeclaredField("audioPlay").apply { isAccessible = true }.get(closed) as android.media.MediaPlayer).isPlaying)
    }

    @Test
    fun playGates() {
        // With an empty token, tapping play opens the login screen instead of playing.
        PrefUtil.setToken(host, "")
        course().get().tap(R.id.banner)
        assertEquals("com.example.myyk.ui.activity.LoginActivity", started().component!!.className)

        PrefUtil.setToken(host, "t")
        detail(""","is_must_buy":1""")
        val mustBuy = course().get()
        mustBuy.tap(R.id.banner)
        assertEquals("该课程需要购买后才能观看", toast())
        // Buying opens the order screen for a result, passing the goods sn as good_sn; a RESULT_OK
        // reply starts a screen with id G1 and finishes this one.
        mustBuy.tap(R.id.tv_buy_now)
        val order = forResult()
        assertEquals("G1", order.intent.getStringExtra("good_sn"))
        shadowOf(mustBuy).receiveResult(order.intent, Activity.RESULT_OK, null)
        assertEquals("G1", started().getStringExtra("id"))
        assertTrue(mustBuy.isFinishing)

        detail(""","is_must_buy":1,"is_try":1""")
        val trial = course().get()
        trial.tap(R.id.banner)
        // 61 seconds runs past the 60-second trial media, so the reported current_time is capped
        // at 60, after which the purchase dialog offers the order screen.
        idleFor(61)
        idleUntil { backend.requests.any { it.path!!.startsWith(studyAdd) } }
        assertEquals("60", backend.params(studyAdd)["current_time"])
        trial.dialog("立即购买").press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("G1", forResult().intent.getStringExtra("good_sn"))
    }

    @Test
    fun formGates() {
        // A required form shows a dialog; confirming it opens the form for a result with
        // collect_id 4, and playback waits for a RESULT_OK.
        backend.reply("/appApi/v1/getCollection", """{"collection_id":4,"is_relation":1,"is_required":1}""")
        val required = course().get()
        required.tap(R.id.banner)
        required.dialog("信息收集必填").press(AlertDialog.BUTTON_POSITIVE)
        val form = forResult()
        assertEquals(4, form.intent.getIntExtra("collect_id", 0))
        assertTrue(!required.playing())
        shadowOf(required).receiveResult(form.intent, Activity.RESULT_OK, null)
        assertTrue(required.playing())

        // When the form is optional, declining still plays, and a later visit plays without asking
        // again.
        backend.reply("/appApi/v1/getCollection", """{"collection_id":4,"is_relation":1,"is_required":0}""")
        val optional = course().get()
        optional.tap(R.id.banner)
        optional.dialog("信息收集").press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(optional.playing())
        val again = course().get()
        again.tap(R.id.banner)
        assertTrue(again.playing())
    }

    @Test
    fun directoryMovesAndLocksItems() {
        // A flat directory: G0 before the current G1, then an item with id 7 and lib_type 5 that
        // has no is_show, which makes it locked.
        backend.reply("/appApi/v1/goodsLibDetails", """{"is_have_lib":0,"data":[{"goods_sn":"G0","title":"一","is_show":1},
            {"goods_sn":"G1","title":"二","is_show":1},{"id":7,"lib_type":5,"title":"三"}]}""")
        val controller = course { Utils.goCourseDetailActivity(it, "G1", "P1", 1) }
        val activity = controller.get()
        // The directory loads asynchronously, so the next button is tapped repeatedly until the
        // locked third item produces its toast.
        idleUntil { activity.tap(R.id.rl_speed_four); toast() == "下一个课程需要购买系列课后才能观看~" }
        assertEquals(mapOf("goods_sn" to "P1", "orderby" to "asc", "page" to "1", "limit" to "1000"), backend.params("/appApi/v1/goodsLibDetails"))
        assertEquals(activity.getString(R.string.single_play), activity.findViewById<TextView>(R.id.tv_speed_two).text)
        activity.tap(R.id.ll_directory)
        val sheet = activity.supportFragmentManager.findFragmentByTag("目录")!!.requireView()
        sheet.text("三")!!.performClick()
        assertEquals("该课程需要购买系列课后才能观看~", toast())
        landscape(controller)
        // After a landscape change, picking an unlocked item starts that course with the same
        // parent and open_type 2, and finishes the current screen.
        sheet.text("一")!!.performClick()
        val next = started()
        assertEquals(listOf("G0", "P1", 2), listOf(next.getStringExtra("id"), next.getStringExtra("parent_id"), next.getIntExtra("open_type", 0)))
        assertTrue(activity.isFinishing)
        // The previous button moves from G1 back to G0.
        activity.tap(R.id.rl_speed_one)
        assertEquals("G0", started().getStringExtra("id"))

        backend.reply("/appApi/v1/annexDetail", """{"id":7,"goods_name":"课一","annex_path":"${enc(VIDEO)}","is_try":1}""")
        // Opening by resource id with type 5 loads annexDetail instead of goodsDetail, and its
        // is_try allows playback.
        val resource = course { Utils.goCourseDetailActivity(it, 7, "P1", 5) }.get()
        assertEquals(mapOf("goods_sn" to "P1", "id" to "7"), backend.params("/appApi/v1/annexDetail"))
        resource.tap(R.id.banner)
        assertTrue(resource.playing())
    }

    @Test
    fun chapterStepsStopAtLockedItemsAndKeepTheirPlace() {
        val chapter = { sn: String, show: Int -> """{"goods_list":[{"goods_sn":"$sn","is_show":$show}]}""" }
        // A chaptered directory: each chapter holds one course, with empty chapters between them.
        // The locked L comes before G1 and the locked M after it, so both steps are stopped.
        backend.reply("/appApi/v1/goodsLibDetails", """{"is_have_lib":1,"data":[${chapter("L", 0)},{},${chapter("G1", 1)},{},${chapter("M", 0)}]}""")
        val activity = course { Utils.goCourseDetailActivity(it, "G1", "P1", 1) }.get()
        idleUntil { activity.tap(R.id.rl_speed_one); toast() == "上一个课程需要购买系列课后才能观看~" }
        activity.tap(R.id.rl_speed_four)
        assertEquals("下一个课程需要购买系列课后才能观看~", toast())
        activity.tap(R.id.rl_speed_one)
        assertEquals("上一个课程需要购买系列课后才能观看~", toast())
        // Being stopped by a locked item leaves the screen open on the current course.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun followCommentShareTeacherSpeedFullScreenAndCast() {
        // A failed detail fetch shows the server message as a toast; tapping share afterwards must
        // not crash the screen, which still has no detail.
        backend.reply("/appApi/v1/goodsDetail", "null", 400, "下架")
        Utils.goCourseDetailActivity(host, ClassDetailBean().apply { goods_sn = "G1" })
        val failed = Robolectric.buildActivity(VideoCourseActivity::class.java, started()).setup().get()
        idleUntil { toast() == "下架" }
        failed.tap(R.id.tv_share)
        detail("")
        val controller = course()
        val activity = controller.get()
        backend.reply("/appApi/v1/userFollowAdd", "null")
        activity.tap(R.id.ll_collection)
        idleUntil { toast() == "收藏成功" }
        assertEquals(mapOf("type" to "goods", "item_id" to "9", "goods_sn" to "G1"), backend.params("/appApi/v1/userFollowAdd"))

        backend.reply("/appApi/v1/commentAdd", "null")
        activity.tap(R.id.tv_comment)
        val comment = activity.supportFragmentManager.findFragmentByTag("写评论")!!.requireView()
        comment.findViewById<TextView>(R.id.et_content).text = "讲得好"
        comment.findViewById<View>(R.id.tv_publish).performClick()
        idleUntil { toast() == "评论成功" }
        assertEquals(mapOf("goods_sn" to "G1", "content" to "讲得好"), backend.params("/appApi/v1/commentAdd"))

        activity.tap(R.id.tv_share)
        // Sharing the first target without the messaging app installed ends in a failure toast.
        activity.dialog("分享").listView.performItemClick(null, 0, 0)
        assertEquals("分享失败，请确认已安装微信", toast())

        activity.tap(R.id.rl_teacher)
        activity.dialog("老师列表").listView.performItemClick(null, 0, 0)
        assertEquals(5, started().getIntExtra("id", 0))

        activity.tap(R.id.rl_speed_two)
        // Changing speed is refused until playback has started.
        assertEquals("视频播放后方可调整倍速", toast())
        activity.tap(R.id.banner)
        activity.tap(R.id.rl_speed_two)
        // Speed row 5 sets "2.0x" both in the button label and in Constants.VIDEO_SPEED.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 5, 0)
        assertEquals(listOf("2.0x", "2.0x"), listOf(activity.findViewById<TextView>(R.id.tv_speed_two).text, Constants.VIDEO_SPEED))

        val video = activity.findViewById<View>(R.id.video_texture_view)
        val holder = video.parent
        // Landscape moves the video view into the full-screen group, where back does not close the
        // screen; portrait returns it to its original parent and keeps the cover image attached.
        landscape(controller)
        assertEquals(activity.findViewById<View>(R.id.full_screen_group), video.parent)
        activity.onBackPressed()
        assertTrue(!activity.isFinishing)
        landscape(controller, Configuration.ORIENTATION_PORTRAIT)
        assertEquals(holder, video.parent)
        assertTrue(activity.findViewById<View>(R.id.cover_image).parent != null)

        activity.tap(R.id.ib_for_screen)
        // The cast button passes the decrypted screen_path to the screen it starts.
        assertEquals("http://cast/1", started().getStringExtra("screen_path"))
    }
}
