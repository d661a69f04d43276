/*
 * Calls model implementations and presenters directly, with no screen, against scripted replies.
 * One listener object implements both the single and the paged load interfaces and writes
 * whichever callback fires into got, with errors as error: plus the message and offline as a fixed
 * marker. l casts that object to whatever listener type a load expects. Tests reset got to null
 * and wait until it changes, so each step sees only its own callback.
 */
package com.example.myyk.model

import android.net.ConnectivityManager
import com.example.myyk.Backend
import com.example.myyk.app.MyApplication
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.SearchCourseBean
import com.example.myyk.model.impl.*
import com.example.myyk.presenter.BindUnamePresenter
import com.example.myyk.presenter.ClassRankPresenter
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.ui.contract.BindUnameContract
import com.example.myyk.ui.contract.ClassRankContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The model jobs no screen test reaches, the offline branch every model shares, and the presenters' forwarding. */
@RunWith(RobolectricTestRunner::class)
class ModelTest {
    @get:Rule
    val backend = Backend()

    /**
     * A getter, so the application context is looked up on each use.
     */
    private val ctx get() = MyApplication.getContext()
    private var got: Any? = null
    private val listener = object : OnLoadListener<Any?>, OnMultiLoadListener<Any?> {
        override fun onSuccess(success: Any?) { got = success }
        override fun onSuccess(success: Any?, lastPage: Int) { got = success }
        override fun onError(msg: String) { got = "error:$msg" }
        override fun networkError() { got = "offline" }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> l() = listener as T

    @Test
    fun codeForBindingIsPostedAndCategoryCoursesAreParsed() {
        backend.reply("/appApi/v1/sendCode", "null")
        // No captcha was solved, so the three geetest fields go out as empty strings, as the map
        // below shows.
        GetCodeModelImpl().load(l(), "1", "86", 1)
        idleUntil { got != null }
        assertEquals("获取验证码成功", got)
        assertEquals("POST", backend.last("/appApi/v1/sendCode").method)
        assertEquals(mapOf("mobile" to "1", "area_code" to "86", "geetest_challenge" to "", "geetest_seccode" to "",
            "geetest_validate" to ""), backend.params("/appApi/v1/sendCode"))
        // Cleared so the next wait sees the tag-list result and not the code result.
        got = null
        backend.reply("/appApi/v1/cateCourse", """{"data":[{"goods_sn":"g"}]}""")
        TagListModelImpl().load(l(), 1)
        idleUntil { got != null }
        assertEquals("g", (got as SearchCourseBean).data[0].goods_sn)
        assertEquals(mapOf("cate_id" to "1"), backend.params("/appApi/v1/cateCourse"))
    }

    @Test
    fun aReplyWithoutADataObjectReportsItsMessage() {
        // Each pair holds a path under /appApi/ and a call that reaches it.
        val calls = listOf<Pair<String, () -> Unit>>(
            "v1/rebateDetail" to { PaymentDetailModelImpl().load(l(), "1", 1, 10) },
            "v1/teacherByGoods" to { TeacherClassModelImpl().load(l(), 1, 1, 10) },
            "v1/packageList" to { PackageListModelImpl().load(l(), "", 1, 10) },
            "v1/cateGoodList" to { ClassRankModelImpl().load(l(), 1, "complex", 1, 10, 1) },
            "v1/orderList" to { OrderListModelImpl().load(l(), 1, 10) },
            "v1/teacherList" to { TeacherListModelImpl().load(l(), 1, 10) },
            "v1/getExamList" to { ExamListModelImpl().load(l(), 1, 1, 10, 1) },
            "v1/liveList" to { LiveListModelImpl().load(l(), 0, 1, 10) },
            "v1/commentList" to { CommentsListModelImpl().load(l(), "g", -1, 1, 10) },
            "v1/qiniuInfo" to { QiniuTokenModelImpl().load(l()) },
            "publicData" to { ShopDataModelImpl().load(l()) })
        for ((path, call) in calls) {
            // The reply's data is an array rather than an object, so each model must report
            // onError with the message instead of parsing.
            backend.reply("/appApi/$path", "[]", message = "空")
            got = null
            call()
            idleUntil { got != null }
            // The path is the assertion message, naming the model that failed.
            assertEquals(path, "error:空", got)
        }
    }

    @Test
    fun offlineModelReportsNetworkErrorAndSendsNothing() {
        // With no active network the model must stop before sending anything.
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        AboutUsModelImpl().load(l())
        // Checked right after load with no waiting, so the offline callback fires synchronously.
        assertEquals("offline", got)
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun presentersForwardToTheirView() {
        val seen = ArrayList<String>()
        val rank = ClassRankPresenter()
        rank.init(object : ClassRankContract.View {
            // One data item with last_page 2 is recorded as 1 of 2.
            override fun success(data: List<ClassDetailBean>, total: Int) { seen.add("${data.size} of $total") }
            override fun error(msg: String) { seen.add(msg) }
            override fun networkError() { seen.add("offline") }
        })
        backend.reply("/appApi/v1/cateGoodList", """{"data":[{}],"last_page":2}""")
        rank.load(1, "complex", 1, 10, 1)
        idleUntil { seen.size == 1 }
        // A 500 reply's message is passed to the view's error.
        backend.reply("/appApi/v1/cateGoodList", "null", 500, "denied")
        rank.load(1, "complex", 1, 10, 1)
        idleUntil { seen.size == 2 }
        // The network stays off for the rest of the test, so the bind presenter reports through
        // bindError with its own network message, which comes last in seen.
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        rank.load(1, "complex", 1, 10, 1)
        val bind = BindUnamePresenter()
        bind.init(object : BindUnameContract.View {
            override fun success(data: String) {}
            override fun bindError(msg: String) { seen.add(msg) }
        })
        bind.load("u")
        assertEquals(listOf("1 of 2", "denied", "offline", "网络连接错误"), seen)
    }
}
