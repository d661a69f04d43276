/*
 * Robolectric tests that drive the question-bank screens against canned replies from the Backend
 * rule. Each test queues replies per API path, opens an activity, waits with idleUntil until the
 * screen shows the loaded data, and then checks both the UI and the parameters sent with each
 * request. The flows covered are: browsing from category to subject to question lists, practice,
 * exam (hand-in, retake and reloading a past record), the wrong-answer book and a single-question
 * detail. A final test hosts QuestionFragment pages directly and collects the DoneBean events they
 * post, to check the answer rules for each question type.
 */
package com.example.myyk.ui

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.example.myyk.Backend
import com.example.myyk.R
import com.example.myyk.app.MyApplication
import com.example.myyk.idleUntil
import com.example.myyk.model.entity.DoneBean
import com.example.myyk.model.entity.QuestionBean
import com.example.myyk.model.entity.SubjectDetailBean
import com.example.myyk.model.entity.WebViewVideoClick
import com.example.myyk.ui.activity.*
import com.example.myyk.ui.fragment.QuestionFragment
import com.example.myyk.util.PrefUtil
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuestionBankTest {
    @get:Rule
    val backend = Backend()
    /**
     * Every API path shares this prefix; submit is the path both practice and exam answers are
     * posted to.
     */
    private val v1 = "/appApi/v1/"
    private val submit = v1 + "doPracticeQuestion"
    /**
     * A single-choice question (type_id 1) with two options, correct answer "A" and one chapter;
     * its id 21 appears in the submit and delete checks below.
     */
    private val q1 = """{"id":21,"type_id":1,"option":["x","y"],"correct_option":"A","chapter_list":[{"title":"c","mode":1}]}"""
    /**
     * A list envelope holding q1 plus a type 4 question whose correct option is "B", so screens
     * that page through questions get two pages.
     */
    private val two = """{"data":[$q1,{"id":22,"type_id":4,"option":["x","y"],"correct_option":"B"}]}"""

    /**
     * Runs a layout pass before reading fragments, because the pager creates its pages while
     * laying out; without it the list could be empty even after the data has arrived.
     */
    private fun pages(a: FragmentActivity): List<QuestionFragment> {
        layout(a)
        return a.supportFragmentManager.fragments.filterIsInstance<QuestionFragment>()
    }

    /**
     * The answer sheet and the record picker are both AlertDialogs; each call reads whichever
     * dialog was shown last.
     */
    private fun sheet(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun myQuestionBankGoesFromCategoriesToSubjectToQuestions() {
        // Canned replies for each step of the drill-down: one category with id 3, one subject with
        // id 2, its detail with chapter 7, one exam with id 5, and a practice count of 12.
        backend.reply(v1 + "getBankCategoryList", """[{"id":3,"title":"C"}]""")
        backend.reply(v1 + "getSubjectListByBank", """{"data":[{"id":2,"title":"S"}]}""")
        backend.reply(v1 + "getSubjectDetail", """{"id":2,"chapter_list":[{"id":7,"title":"Ch"}]}""")
        backend.reply(v1 + "getExamList", """{"data":[{"id":5,"title":"E"}],"last_page":1}""")
        backend.reply(v1 + "getPracticeNumber", """{"num":12}""")
        val a = open(MyQuestionActivity::class.java).get()
        // Each tap loads the next level asynchronously, so every step waits for the list to change
        // before tapping again.
        idleUntil { list(a).data.size == 1 }
        list(a).tap(0)
        idleUntil { list(a).data.firstOrNull() is SubjectDetailBean }
        assertEquals(mapOf("bank_id" to "3"), backend.params(v1 + "getSubjectListByBank"))
        list(a).tap(0)
        // After picking subject 2, the list holds three rows (chapter Ch, exam E and the fixed
        // wrong-answer row), and the subtitle shows the count of 12 from getPracticeNumber.
        idleUntil { list(a).data.size == 3 && a.subTitle.text == "12人已练习" }
        assertEquals(2, PrefUtil.getSubjectId(a))
        assertEquals(mapOf("mode" to "0", "subject_id" to "2", "page" to "1", "limit" to "100"), backend.params(v1 + "getExamList"))
        assertEquals("2", backend.params(v1 + "getPracticeNumber")["subject_id"])
        // Taps each of the three rows and records the intent each tap starts. The chapter row
        // opens type 1 with the chapter id, the exam row opens type 2 with the exam id, and the
        // wrong-answer row opens type 4 with id 0; every intent carries bank 3 and subject 2.
        val open = (0..2).map { list(a).tap(it); started(a) }
        assertEquals(listOf(
            "QuestionActivity[bank_id=3, id=7, name=Ch, subject_id=2, type=1]",
            "QuestionActivity[bank_id=3, id=5, name=E, subject_id=2, type=2]",
            "QuestionActivity[bank_id=3, id=0, name=错题本, subject_id=2, type=4]"), open)
        // Back steps up one level, from the subject detail to the subject list, without leaving
        // the screen.
        a.onBackPressed()
        assertEquals("S", (list(a).data[0] as SubjectDetailBean).title)
    }

    @Test
    fun practiceSendsAnswersMovesOnAndShowsTheSheetAndVideo() {
        backend.reply(v1 + "getPracticeList", two)
        backend.reply(submit, "null")
        // Type 1 is chapter practice for chapter 7, which is why the submit below carries
        // chapter_id 7 and exam_id 0.
        val screen = open(QuestionActivity::class.java, "type" to 1, "id" to 7, "subject_id" to 2)
        val a = screen.get()
        idleUntil { pages(a).isNotEmpty() }
        assertEquals(mapOf("id" to "7", "subject_id" to "2", "type_id" to "0", "cate" to "0", "page" to "1", "limit" to "100"), backend.params(v1 + "getPracticeList"))
        // In practice mode a single-choice tap submits at once: option 0 becomes answer "A". The
        // wait for two requests covers the list fetch plus this submit.
        pages(a)[0].onItemClick(null, null, 0)
        idleUntil { backend.requests.size == 2 }
        assertEquals(mapOf("exam_id" to "0", "id" to "21", "chapter_id" to "7", "answer" to "A", "type_id" to "1"), backend.params(submit))
        val pager = a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        // After a page is answered, the pager moves on to the next question.
        assertEquals(1, pager.currentItem)
        pages(a)[0].requireView().findViewById<View>(R.id.ll_tab_control).performClick()
        // Row labels join the question number and its state with two spaces; row index 1 is
        // question 2, which has not been answered yet.
        assertEquals("2  未作答", sheet().listView.adapter.getItem(1))
        // Picking a row in the sheet jumps the pager back to that question.
        sheet().listView.performItemClick(null, 0, 0)
        assertEquals(0, pager.currentItem)
        assertEquals("背题", a.subTitle.text)
        // The subtitle switches between two modes. The first click reveals the answer area on the
        // unanswered second page, and the second click hides it again.
        a.subTitle.performClick()
        val next = pages(a)[1].requireView().findViewById<View>(R.id.ll_answer)
        assertEquals("答题 ${View.VISIBLE}", "${a.subTitle.text} ${next.visibility}")
        a.subTitle.performClick()
        assertEquals(View.GONE, next.visibility)
        // The page that was already answered keeps its status visible whatever the mode.
        assertEquals(View.VISIBLE, pages(a)[0].requireView().findViewById<View>(R.id.tv_answer_status).visibility)
        // Posting a WebViewVideoClick on the default EventBus is enough for the activity to show
        // its video container.
        EventBus.getDefault().post(WebViewVideoClick(1, View(a)))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.fl_video).visibility)
        // Pausing and resuming the activity is passed on to the WebView holding each question's
        // title.
        screen.pause().resume()
        assertTrue(shadowOf(pages(a)[0].requireView().findViewById<WebView>(R.id.tv_title)).wasOnResumeCalled())
        screen.destroy()
    }

    @Test
    fun examTakesARecordHandsInStartsAgainAndContinuesARecord() {
        // addExam creates the exam record "9"; that id is then used to load the questions and is
        // sent as exam_id with each answer.
        backend.reply(v1 + "addExam", """{"id":"9"}""")
        backend.reply(v1 + "getExamDetail", two)
        backend.reply(submit, "null")
        backend.reply(v1 + "saveUserRecordExam", """{"score":"80"}""")
        backend.reply(v1 + "clearExamRecord", "null")
        backend.reply(v1 + "getStudyRecords", """{"data":[{"id":11,"goods_name":"R"}]}""")
        val screen = open(QuestionActivity::class.java, "type" to 2, "id" to 5, "bank_id" to 3, "name" to "E")
        val a = screen.get()
        idleUntil { pages(a).isNotEmpty() }
        assertEquals("9", backend.params(v1 + "getExamDetail")["id"])
        // Option 1 is "B" while q1 expects "A", so the hand-in below reports the answer as wrong.
        // The three requests waited for are addExam, getExamDetail and the submit.
        pages(a)[0].onItemClick(null, null, 1)
        idleUntil { backend.requests.size == 3 }
        assertEquals(mapOf("exam_id" to "9", "id" to "21", "chapter_id" to "0", "answer" to "B", "type_id" to "1"), backend.params(submit))
        val status = pages(a)[0].requireView().findViewById<TextView>(R.id.tv_answer_status)
        // Opens the answer sheet from the first page and returns its first row, so the row label
        // can be read before and after hand-in.
        fun firstRow(): Any {
            pages(a)[0].requireView().findViewById<View>(R.id.ll_tab_control).performClick()
            return sheet().listView.adapter.getItem(0)
        }
        // During an exam the right/wrong status stays hidden and the sheet only marks the question
        // as answered.
        assertEquals("${View.GONE} 1  已作答", "${status.visibility} ${firstRow()}")
        // The subtitle hands the exam in; the toolbar then shows the score from
        // saveUserRecordExam.
        a.subTitle.performClick()
        idleUntil { a.toolbarTitle.text == "得分：80" }
        // use_time depends on elapsed time, so it is dropped before comparing the other
        // parameters.
        assertEquals(mapOf("id" to "5", "exam_id" to "9"), backend.params(v1 + "saveUserRecordExam") - "use_time")
        // After hand-in, both the page status and the sheet row show the wrong result for question
        // 1.
        assertEquals("回答错误 1  回答错误", "${status.text} ${firstRow()}")
        // Starting again clears record 9 and calls addExam a second time, and the title returns to
        // the exam name.
        a.findViewById<View>(R.id.tv_again).performClick()
        idleUntil { backend.requests.count { it.path!!.contains("addExam") } == 2 }
        assertEquals(mapOf("id" to "9"), backend.params(v1 + "clearExamRecord"))
        assertEquals("E", a.toolbarTitle.text)
        a.subTitle.performClick()
        idleUntil { a.toolbarTitle.text == "得分：80" }
        val before = ShadowDialog.getLatestDialog()
        // Opening the records list fetches the first 20 study records; the wait compares against
        // the previous dialog so that the score dialog is not mistaken for the list.
        a.findViewById<View>(R.id.tv_record).performClick()
        idleUntil { ShadowDialog.getLatestDialog().let { it is AlertDialog && it !== before } }
        assertEquals(mapOf("page" to "1", "limit" to "20", "goods_type" to "0"), backend.params(v1 + "getStudyRecords"))
        // Choosing record 11 reloads the questions for that record id while the title stays the
        // exam name.
        sheet().listView.performItemClick(null, 0, 0)
        idleUntil { backend.params(v1 + "getExamDetail")["id"] == "11" }
        assertEquals("E", a.toolbarTitle.text)
        screen.destroy()
        // A null body with message "closed" stops a new exam from starting, and the message is
        // shown as a toast.
        backend.reply(v1 + "addExam", "null", 200, "closed")
        val closed = open(QuestionActivity::class.java, "type" to 2)
        idleUntil { ShadowToast.getTextOfLatestToast() == "closed" }
        closed.destroy()
    }

    @Test
    fun wrongAnswersShowAndOneIsRemoved() {
        // The second wrong question has a null chapter_list, so the screen must tolerate questions
        // with no chapter.
        backend.reply(v1 + "errorList", """{"data":[$q1,{"id":22,"type_id":1,"chapter_list":null}]}""")
        backend.reply(v1 + "delError", "1")
        val screen = open(QuestionActivity::class.java, "type" to 4, "subject_id" to 2)
        val a = screen.get()
        idleUntil { pages(a).isNotEmpty() }
        assertEquals(mapOf("subject_id" to "2", "limit" to "100", "page" to "1"), backend.params(v1 + "errorList"))
        // The wrong-answer book shows the answer area from the start, with no toggle needed.
        assertEquals(View.VISIBLE, pages(a)[0].requireView().findViewById<View>(R.id.ll_answer).visibility)
        // In this mode the subtitle removes the current question from the book, sending its id 21
        // to delError.
        a.subTitle.performClick()
        idleUntil { backend.requests.size == 3 }
        assertEquals(mapOf("question_id" to "21"), backend.params(v1 + "delError"))
        screen.destroy()
    }

    @Test
    fun oneQuestionIsReadOnlyWithItsAnswerOnDemand() {
        backend.reply(v1 + "getQuestionDetail", q1)
        // Opens q1 in the single-question screen with chapter 8; only id and chapter_id are sent
        // to getQuestionDetail, and the name becomes the toolbar title.
        val screen = open(QuestionDetailActivity::class.java, "id" to 21, "chapter_id" to 8, "name" to "N", "mode" to 1, "subject_id" to 2)
        val a = screen.get()
        idleUntil { pages(a).size == 1 }
        assertEquals(mapOf("id" to "21", "chapter_id" to "8"), backend.params(v1 + "getQuestionDetail"))
        assertEquals("N", a.toolbarTitle.text)
        val page = pages(a)[0].requireView()
        // Choosing an option here sends nothing; the check after one idle second confirms the only
        // request is still the detail fetch.
        pages(a)[0].onItemClick(null, null, 0)
        val show = page.findViewById<TextView>(R.id.tv_single_show)
        // The show button reveals the answer, hides the top bar and changes its own label.
        show.performClick()
        assertEquals("关闭答案 ${View.VISIBLE} ${View.GONE}", "${show.text} ${page.findViewById<View>(R.id.ll_answer).visibility} ${page.findViewById<View>(R.id.rl_top).visibility}")
        idleFor(1)
        assertEquals(1, backend.requests.size)
        screen.destroy()
    }

    /**
     * Collects one "id answer isRight" line per DoneBean the fragments post while this test is
     * registered on the bus.
     */
    private val done = ArrayList<String>()

    @Subscribe
    fun onDone(event: DoneBean) {
        done.add("${event.id} ${event.userAnswer} ${event.isRight}")
    }

    @Test
    fun answerRules() {
        // A bare host activity, so fragments can be added directly without any question screen
        // around them.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        EventBus.getDefault().register(this)
        fun page(json: String): Pair<QuestionFragment, QuestionBean> {
            val q = Gson().fromJson(json, QuestionBean::class.java)
            // Builds a page for a single parsed question and commits it at once, so its views
            // exist before any clicks.
            val f = QuestionFragment().instance(1, 0, 1, q, 0, 0)
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
            return f to q
        }
        // Taps confirm and, when a message is expected, checks that the latest toast matches;
        // passing null means the answer should go through.
        fun Pair<QuestionFragment, QuestionBean>.confirm(toast: String?) {
            first.requireView().findViewById<View>(R.id.tv_confirm).performClick()
            if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // Single choice submits on tap: option 1 is "B" against "A", which gives the line "21 B
        // 0".
        page(q1).first.onItemClick(null, null, 1)
        val multiple = page("""{"id":2,"type_id":2,"option":["x","y","z"],"correct_option":"AC"}""")
        // Multiple choice with nothing picked shows a toast and posts no event.
        multiple.confirm("至少选择一个选项")
        multiple.first.onItemClick(null, null, 0)
        // Options 0 and 2 make "AC", which matches correct_option and gives 1.
        multiple.first.onItemClick(null, null, 2)
        multiple.confirm(null)
        val blanks = page("""{"id":3,"type_id":5,"correct_option":"x；y"}""")
        // Fill-in-the-blank splits the correct answer on the full-width semicolon into two blanks;
        // confirming while they are empty is refused.
        blanks.confirm("选项不能为空")
        blanks.second.optionBeanList!![0].my_answer = "x"
        // The blanks are joined back with the same separator: "x；z" does not equal "x；y", so the
        // result is 0.
        blanks.second.optionBeanList!![1].my_answer = "z"
        blanks.confirm(null)
        val short = page("""{"id":4,"type_id":6}""")
        // A short answer is refused when empty; any text at all is reported as right, which is why
        // "s" gives 1.
        short.confirm("答案不能为空")
        short.first.requireView().findViewById<EditText>(R.id.et_short_answer).setText("s")
        short.confirm(null)
        // Refused confirms post nothing, so exactly one line per question appears, in the order
        // the questions were answered.
        assertEquals(listOf("21 B 0", "2 AC 1", "3 x；z 0", "4 s 1"), done)
        EventBus.getDefault().unregister(this)
        host.destroy()
    }
}
