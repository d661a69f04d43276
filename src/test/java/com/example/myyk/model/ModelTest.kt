package com.example.myyk.model

import android.net.ConnectivityManager
import com.example.myyk.Backend
import com.example.myyk.app.MyApplication
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.*
import com.example.myyk.model.impl.*
import com.example.myyk.presenter.BindUnamePresenter
import com.example.myyk.presenter.ClassRankPresenter
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.ui.contract.BindUnameContract
import com.example.myyk.ui.contract.ClassRankContract
import com.example.myyk.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Every model impl's job through the played backend: request (method, path, parameters) and parsed result. */
@RunWith(RobolectricTestRunner::class)
class ModelTest {
    @get:Rule
    val backend = Backend()

    private val ctx get() = MyApplication.getContext()
    private var got: Any? = null
    private val listener = object : OnLoadListener<Any?>, OnMultiLoadListener<Any?> {
        override fun onSuccess(success: Any?) { got = success }
        override fun onSuccess(success: Any?, lastPage: Int) { got = listOf(success, lastPage) }
        override fun onError(msg: String) { got = "error:$msg" }
        override fun networkError() { got = "offline" }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> l() = listener as T

    private class Job(val req: String, val reply: String, val check: (Any?) -> Boolean, val call: () -> Unit)
    private val jobs = ArrayList<Job>()
    private fun t(req: String, reply: String, check: (Any?) -> Boolean, call: () -> Unit) = jobs.add(Job(req, reply, check, call))
    private fun eq(v: Any?): (Any?) -> Boolean = { it == v }
    private inline fun <reified T> one(): (Any?) -> Boolean = { (it as List<*>).single() is T }
    private inline fun <reified T> page(last: Int): (Any?) -> Boolean = { (it as List<*>)[1] == last && one<T>()(it[0]) }
    private val ok = eq("ok")
    private val tag = """{"data":[{}],"last_page":2}"""

    private fun jobs() {
        t("GET /appApi/v1/about", """{"content":"c"}""", eq("c")) { AboutUsModelImpl().load(l()) }
        t("POST /appApi/v1/addExam?id=1&subject_id=0&bank_id=2", """{"id":"9"}""", eq("9")) { AddExamModelImpl().load(l(), 1, 2) }
        t("POST /appApi/v1/studyAdd?goods_sn=g&series_goods_sn=s&annex_id=3&is_try=0&study_time=10&current_time=20", "null", ok) { AddStudyModelImpl().load(l(), "g", "s", 3, 0, 10, 20, -1) }
        t("GET /appApi/v1/annexDetail?goods_sn=g&id=1", """{"goods_name":"n"}""", { (it as ClassDetailBean).goods_name == "n" }) { AnnexDetailModelImpl().load(l(), "g", 1) }
        t("POST /appApi/v1/applyRebater", "1", eq("1")) { ApplyJoinModelImpl().load(l()) }
        t("POST /appApi/v1/rebateCashApply?wd_type=1&money=5&method_type=2&account=a", "1", eq("1")) { ApplyWithdrawalModelImpl().load(l(), 1, "5", null, 2, "a", null) }
        t("PUT /appApi/v1/userBindUname?uname=u", "1", eq("1")) { BindUnameModelImpl().load(l(), "u") }
        t("GET /appApi/v1/ebookDetail?goods_sn=g", """{"goods_name":"n"}""", { (it as ClassDetailBean).goods_name == "n" }) { BookDetailModelImpl().load(l(), "g") }
        t("GET /appApi/v1/ebookMenu?goods_sn=g", """[{"id":3}]""", { (it as List<CourseDirectoryBean>)[0].id == 3 }) { BookDirectoryModelImpl().load(l(), "g") }
        t("GET /appApi/v1/commentList?goods_sn=g&page=1&limit=10", tag, page<CommentsBean>(2)) { CommentsListModelImpl().load(l(), "g", -1, 1, 10) }
        t("POST /appApi/v1/orderAdd?goods_sn=g&pay_type=1&is_check=1", "{}", { it is OrderBean }) { ConfirmOrderModelImpl().load(l(), "g", 1, "", 1) }
        t("GET /appApi/areaCode", "[{}]", one<CountryCodeBean>()) { CountryCodeModelImpl().load(l()) }
        t("GET /appApi/v1/goodsLibDetails?goods_sn=g&orderby=asc&page=1&limit=9", """{"data":[{"goods_list":[{"goods_sn":"x"}]}]}""",
            { (it as DirectoryDataBean).data[0].goods_list[0].goods_sn == "x" }) { CourseDirectoryModelImpl().load(l(), "g", "asc", 1, 9) }
        t("DELETE /appApi/v1/userFollowDel?followIds=1,2", "null", ok) { DeleteFollowModelImpl().load(l(), "1,2") }
        t("GET /appApi/v1/departmentList", """[{"id":2}]""", { (it as List<DepartmentBean>)[0].id == 2 }) { DepartmentListModelImpl().load(l()) }
        t("GET /appApi/v1/rebateExplain", """{"balance":"5"}""", { (it as MyEarnBean).balance == "5" }) { EarnTopModelImpl().load(l()) }
        t("GET /appApi/v1/errorList?limit=10&page=1", "{}", { it is QuestionListBean }) { ErrorListModelImpl().load(l(), 10, -1) }
        t("GET /appApi/v1/getExamDetail?id=1", "{}", { it is QuestionListBean }) { ExamDetailModelImpl().load(l(), 1) }
        t("GET /appApi/v1/getExamList?mode=1&subject_id=2&page=1&limit=10", tag, page<ExamListBean>(2)) { ExamListModelImpl().load(l(), 1, 1, 10, 2) }
        t("GET /appApi/getGeetest", """{"gt":"x"}""", eq("""{"gt":"x"}""")) { GeetestModelImpl().load(l()) }
        val code = "mobile=1&area_code=86&geetest_challenge=&geetest_seccode=&geetest_validate="
        t("GET /appApi/getCode?$code", "null", eq("获取验证码成功")) { GetCodeModelImpl().load(l(), "1", "86", 0) }
        t("POST /appApi/v1/sendCode?$code", "null", eq("获取验证码成功")) { GetCodeModelImpl().load(l(), "1", "86", 1) }
        t("GET /appApi/v1/orderConfirm?goods_sn=g", "{}", { it is GoodsOrderBean }) { GoodsOrderModelImpl().load(l(), "g") }
        t("GET /appApi/v1/shopIndex", """{"list":[{"itemType":4,"value":{"is_title":true}}]}""",
            { (it as HomeBean).list[0].itemType == 4 && it.list[0].value.isIs_title }) { HomeModelImpl().load(l()) }
        t("GET /appApi/v1/getCollection?goods_sn=g", """{"collection_id":4}""", { (it as InformationCollectionBean).collection_id == 4 }) { InfoCollectionModelImpl().load(l(), "g") }
        t("GET /appApi/v1/articleLine?id=7", "{}", { it is InformationDetailBean }) { InformationDetailModelImpl().load(l(), "7") }
        t("GET /appApi/v1/articleList?page=1&limit=10&department_id=0", """{"last_page":2}""", { (it as InforDataBean).last_page == 2 }) { InformationListModelImpl().load(l(), 1, 10, -1, 0) }
        t("GET /appApi/v1/tagArticleList?page=1&limit=10&id=5", """{"data":[{"id":3}]}""", { (it as InforDataBean).data[0].id == 3 }) { InformationListModelImpl().load(l(), 1, 10, 5, 1) }
        t("GET /appApi/v1/cateLists?department_id=0", """[{"id":1,"title":"t"}]""", { (it as List<InformationKindBean>)[0].title == "t" }) { InformationModelImpl().load(l()) }
        t("GET /appApi/v1/userPointRule", "{}", { it is IntegralRuleBean }) { IntegralRuleModelImpl().load(l()) }
        t("GET /appApi/v1/rebateRecruit", "{}", { it is JoinPromoteBean }) { JoinPromoteModelImpl().load(l()) }
        t("POST /appApi/v1/freeApply?goods_sn=g", "null", ok) { LiveFreeApplyModelImpl().load(l(), "g") }
        t("GET /appApi/v1/liveList?course_mode=2&page=1&limit=10", tag, page<ClassDetailBean>(2)) { LiveListModelImpl().load(l(), 2, 1, 10) }
        t("GET /appApi/v1/livePath?goods_sn=g", "{}", { it is LivePathBean }) { LivePathModelImpl().load(l(), "g", -1) }
        t("PUT /appApi/v1/liveRemind?goods_sn=g", "null", ok) { LiveRemindModelImpl().load(l(), "g") }
        t("PUT /appApi/v1/orderClose?order_sn=o", "null", ok) { OrderCloseModelImpl().load(l(), "o") }
        t("GET /appApi/v1/orderDetail?order_sn=o", "{}", { it is OrderDetailBean }) { OrderDetailModelImpl().load(l(), "o") }
        t("GET /appApi/v1/orderStatus?order_sn=o", "{}", { it is OrderDetailBean }) { OrderStatusModelImpl().load(l(), "o") }
        t("PUT /appApi/wapLogin?mobile=1&area_code=86&code=2&registration_id=", """{"User_Token":"tk","uname":"u"}""",
            { it == "登录成功" && PrefUtil.getToken(ctx) == "tk" }) { PhoneLoginModelImpl().load(l(), "1", "86", "2", 0) }
        t("GET /appApi/v1/getPracticeNumber?id=1&subject_id=2&mode=3&cate=4", "{}", { it is PracticeNumBean }) { PracticeNumModelImpl().load(l(), 1, 2, 3, 4) }
        t("GET /appApi/v1/getPracticeList?id=1&subject_id=6&type_id=2&cate=3&page=4&limit=5", "{}", { it is QuestionListBean }) { PracticeQuestionModelImpl().load(l(), 1, 2, 3, 4, 5, 6) }
        t("GET /appApi/v1/rebateUser?level_type=1&page=1&limit=10", "{}", { it is PromoteGroupBean }) { PromoteGroupModelImpl().load(l(), "", "1", 1, 10) }
        t("GET /appApi/v1/rebateOrder?keyword=k&level_type=1&page=1&limit=10", """{"last_page":2}""", { (it as PromoteOrderBean).last_page == 2 }) { PromoteOrderModelImpl().load(l(), "k", "1", 1, 10) }
        t("GET /appApi/v1/qiniuInfo", """{"token":"q"}""", eq("q")) { QiniuTokenModelImpl().load(l()) }
        t("GET /appApi/v1/getBankCategoryList", "[{}]", one<CerListBean>()) { QuestionCategoryModelImpl().load(l()) }
        t("GET /appApi/v1/getQuestionDetail?id=1&chapter_id=2", """{"title":"q"}""", { (it as QuestionBean).title == "q" }) { QuestionDetailModelImpl().load(l(), 1, 2) }
        t("DELETE /appApi/v1/delError?question_id=3", "1", eq("1")) { RemoveErrorModelImpl().load(l(), 3) }
        t("GET /appApi/v1/annexDetail?goods_sn=g&id=1", """{"annex_id":5}""", { (it as ClassDetailBean).annex_id == 5 }) { ResourcesDetailModelImpl().load(l(), "g", 1) }
        t("GET /appApi/v1/searchCourse?keyword=k", "{}", { it is SearchCourseBean }) { SearchCourseModelImpl().load(l(), "k") }
        t("GET /appApi/v1/articleTagList", """[{"id":1}]""", { (it as List<InformationListBean>)[0].id == 1 }) { SelectTagModelImpl().load(l()) }
        t("GET /appApi/publicData", """{"web_color_value":{"master":"#1"},"pay_mode":"p","web_is_closed":1}""",
            { (it as ShopDataBean).web_is_closed == 1 && PrefUtil.getThemeColor(ctx) == "#1" && PrefUtil.getPayMode(ctx) == "p" }) { ShopDataModelImpl().load(l()) }
        t("POST /appApi/v1/signin", """{"point":5}""", eq("5")) { SignModelImpl().load(l()) }
        t("GET /appApi/v1/shopAnnouncement?page=1&limit=10", "{}", { it is ShopNoticeDataBean }) { ShopNoticeModelImpl().load(l(), 1, 10) }
        t("DELETE /appApi/v1/clearExamRecord?id=1", "null", ok) { StartAgainModelImpl().load(l(), 1) }
        t("GET /appApi/v1/getStudyRecords?page=1&limit=10&goods_type=2", "{}", { it is StudyRecordBean }) { StudyRecordModelImpl().load(l(), 1, 10, 2) }
        t("GET /appApi/v1/getSubjectDetail?subject_id=1", "{}", { it is SubjectDetailBean }) { SubjectDetailModelImpl().load(l(), 1) }
        t("GET /appApi/v1/getSubjectListByBank?bank_id=1", "{}", { it is SubjectListBean }) { SubjectListModelImpl().load(l(), 1) }
        t("POST /appApi/v1/doPracticeQuestion?exam_id=1&id=2&chapter_id=3&answer=A&type_id=1", "null", ok) { SubmitAnswerModelImpl().load(l(), 1, 2, 3, "A", 1) }
        t("POST /appApi/v1/saveUserRecordExam?id=1&exam_id=2&use_time=60", "{}", { it is ExamResultBean }) { SubmitExamModelImpl().load(l(), 1, 2, 60) }
        t("POST /appApi/v1/createCollection?collection_id=1&content=c", "null", ok) { SubmitFormModelImpl().load(l(), 1, null, "c") }
        t("GET /appApi/v1/cateCourse?cate_id=1", "{}", { it is SearchCourseBean }) { TagListModelImpl().load(l(), 1) }
        t("GET /appApi/v1/teacherByGoods?id=1&page=1&limit=10", tag, page<ClassDetailBean>(2)) { TeacherClassModelImpl().load(l(), 1, 1, 10) }
        t("GET /appApi/v1/teacherDetail?id=1", """{"teacher_name":"t"}""", { (it as TeacherBean).teacher_name == "t" }) { TeacherDetailModelImpl().load(l(), 1) }
        t("GET /appApi/v1/teacherList?page=1&limit=10", tag, page<TeacherBean>(2)) { TeacherListModelImpl().load(l(), 1, 10) }
        t("POST /appApi/v1/createAnnexFile?title=t&file_path=p&file_type=f&hash=h", "{}", { it is ImageBean }) { UploadFileModelImpl().load(l(), "t", "p", "f", "h") }
        t("GET /appApi/v1/userCenter", """{"point":3,"list":{"data":[{"id":1}]}}""",
            { (it as UserDataBean).point == 3 && it.list.data[0].id == 1 }) { UserCenterModelImpl().load(l()) }
        t("POST /appApi/v1/userFollowAdd?type=goods&item_id=1&goods_sn=g", "null", ok) { UserFollowModelImpl().load(l(), "goods", 1, "g") }
        t("GET /appApi/v1/liveTable?live_time=2024-01-02", "[{}]", one<CourseScheduleBean>()) { UserLiveListModelImpl().load(l(), "2024-01-02") }
        t("GET /appApi/v1/vipInfo", """{"is_vip":1,"list":[{"is_rebate":1}]}""", { (it as VipDataBean).is_vip == 1 && it.list[0].is_rebate == 1 }) { VipDataModelImpl().load(l()) }
        t("PUT /appApi/auth?code=c", "{}", { it is WechatLoginBean }) { WechatLoginModelImpl().load(l(), "c") }
        t("GET /appApi/v1/rebateCashPre", """{"method_list":[{"id":2}]}""", { (it as WithdrawalDetailBean).method_list[0].id == 2 }) { WithdrawalDetailModelImpl().load(l()) }
        t("GET /appApi/v1/rebateCashMethod", """[{"type":"offline"}]""", { it is ArrayList<*> && (it[0] as WithdrawalTypeBean).type == "offline" }) { WithdrawalTypeModelImpl().load(l()) }
        t("GET /appApi/v1/goodsDetail?goods_sn=g", """{"goods_name":"n"}""", { (it as ClassDetailBean).goods_name == "n" }) { ClassDetailModelImpl().load(l(), "g", "") }
        t("GET /appApi/v1/cateGoodList?department_id=3&sort=complex&page=1&limit=10", tag, page<ClassDetailBean>(2)) { ClassRankModelImpl().load(l(), 3, "complex", 1, 10, 1) }
        t("GET /appApi/v1/shopMicroPageLine?id=5", "{}", { it is HomeBean }) { MicroPageModelImpl().load(l(), "5") }
        t("GET /appApi/v1/rebateCenter", """{"status":1}""", { (it as MyEarnBean).status == 1 }) { MyEarnModelImpl().load(l()) }
        t("GET /appApi/v1/userPointList?type=all&page=1&limit=10", """{"list":{"last_page":1}}""", { (it as UserIntegralBean).list.last_page == 1 }) { MyIntegralModelImpl().load(l(), "all", 1, 10) }
        t("GET /appApi/v1/rebateDetail?type=0&page=1&limit=10", tag, page<PaymentDetailListBean>(2)) { PaymentDetailModelImpl().load(l(), "0", 1, 10) }
    }

    @Test
    fun everyModelSendsItsRequestAndParsesTheReply() {
        jobs()
        for (job in jobs) {
            val (method, target) = job.req.split(" ")
            val path = target.substringBefore("?")
            val params = target.substringAfter("?", "").split("&").filter { it.isNotEmpty() }
                .associate { it.substringBefore("=") to it.substringAfter("=") }
            backend.reply(path, job.reply)
            got = null
            job.call()
            idleUntil { got != null }
            assertEquals(job.req, method, backend.last(path).method)
            assertEquals(job.req, params, backend.params(path))
            assertTrue("${job.req} gave $got", job.check(got))
        }
    }

    @Test
    fun offlineModelReportsNetworkErrorAndSendsNothing() {
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        AboutUsModelImpl().load(l())
        assertEquals("offline", got)
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun presentersForwardToTheirView() {
        val seen = ArrayList<String>()
        val rank = ClassRankPresenter()
        rank.init(object : ClassRankContract.View {
            override fun success(data: List<ClassDetailBean>, total: Int) { seen.add("${data.size} of $total") }
            override fun error(msg: String) { seen.add(msg) }
            override fun networkError() { seen.add("offline") }
        })
        backend.reply("/appApi/v1/cateGoodList", tag)
        rank.load(1, "complex", 1, 10, 1)
        idleUntil { seen.size == 1 }
        backend.reply("/appApi/v1/cateGoodList", "null", 500, "denied")
        rank.load(1, "complex", 1, 10, 1)
        idleUntil { seen.size == 2 }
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
