/*
 * Runs a question session in a pager of QuestionFragments. The mode picks which model loads the
 * questions, what the subtitle button does and whether the exam bar shows. Every loader ends in
 * the shared questions listener, which calls show to refill list and rebuild the pager. Fragments
 * and this screen talk over EventBus: DoneBean answers are submitted, NextQuestionBean moves on,
 * TabControlClick opens the answer sheet and WebViewVideoClick hosts a video. In the other
 * direction, ShowAnswerBean changes how fragments show answers.
 */
package com.example.myyk.ui.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.DoneBean
import com.example.myyk.model.entity.NextQuestionBean
import com.example.myyk.model.entity.QuestionBean
import com.example.myyk.model.entity.QuestionListBean
import com.example.myyk.model.entity.ShowAnswerBean
import com.example.myyk.model.entity.TabControlClick
import com.example.myyk.model.entity.WebViewVideoClick
import com.example.myyk.model.impl.ErrorListModelImpl
import com.example.myyk.model.impl.ExamDetailModelImpl
import com.example.myyk.model.impl.PracticeQuestionModelImpl
import com.example.myyk.model.impl.RemoveErrorModelImpl
import com.example.myyk.model.impl.StartAgainModelImpl
import com.example.myyk.model.impl.StudyRecordModelImpl
import com.example.myyk.model.impl.SubmitAnswerModelImpl
import com.example.myyk.model.impl.SubmitExamModelImpl
import com.example.myyk.presenter.AddExamPresenter
import com.example.myyk.ui.contract.AddExamContract
import com.example.myyk.ui.fragment.QuestionFragment
import com.example.myyk.util.ToastUtil
import kotlinx.android.synthetic.main.activity_question.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Questions titled "name", a QuestionFragment a page. "type" 1: practise the chapter "id", each answer sent;
 * the top bar switches between answering and reciting (answers shown). 2: the exam "id" (of the bank "bank_id"):
 * a new record of it, its questions, each answer sent to the record; hand in for the score and every question's
 * result; start again clears the record and takes a new one; a past record can be continued. 4: the wrong answers
 * of "subject_id", with their answers; one can be removed. A tap on a question's counter opens the answer sheet
 * (during an exam it tells only done or not); a question's video plays full screen on top.
 */
open class QuestionActivity : BaseActivity(), AddExamContract.View {
    /**
     * The mode from the intent, fixed after initView: 1 practice, 2 exam, 4 wrong answers.
     */
    private var type = 1
    private var id = 0
    /**
     * The exam record in use, from the presenter or from a chosen record; it is 0 until then and
     * is sent with every answer.
     */
    private var examId = 0
    /**
     * The mode new fragments are given: 2 during an exam, 5 after hand-in; it also changes how the
     * answer sheet reads.
     */
    private var activityType = 1
    /**
     * 1 when a past record is continued, 0 for a fresh one; passed to each fragment.
     */
    private var isContinue = 0
    private var startTime = 0L
    private var recite = 0
    private val list = ArrayList<QuestionBean>()
    private val addExam = AddExamPresenter()
    /**
     * lazy, so the listener is created once, after the activity exists, and shared by every
     * loader.
     */
    private val questions by lazy { loadListener<QuestionListBean> { show(it.data) } }

    override fun getLayoutId() = R.layout.activity_question

    /** The type when the intent gives none. */
    open val defaultType = 1

    override fun initView() {
        EventBus.getDefault().register(this)
        type = intent.getIntExtra("type", defaultType)
        id = intent.getIntExtra("id", 0)
        activityType = type
        setToolBarTitle(intent.getStringExtra("name"))
        if (type == 1) subTitle.setText(R.string.recite_mode)
        if (type == 2) subTitle.setText(R.string.submit_exam)
        if (type == 4) subTitle.setText(R.string.remove_error)
        ll_exam.visibility = if (type == 2) View.VISIBLE else View.GONE
        subTitle.setOnClickListener { if (type == 1) switchMode() else if (type == 2) submit() else if (type == 4) remove() }
        // Pages made after a switch to reciting (the pager makes them as it goes) are told too.
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (recite == 1) EventBus.getDefault().post(ShowAnswerBean(1, 101))
            }
        })
        // Start again sends the current examId and calls start only after the server confirms.
        tv_again.setOnClickListener { StartAgainModelImpl().load(loadListener { start() }, examId) }
        tv_record.setOnClickListener { records() }
        addExam.init(this)
        load()
    }

    open fun load() {
        dialog.show()
        val subjectId = intent.getIntExtra("subject_id", 0)
        when (type) {
            // An exam has no direct question load: start makes a record, and success then loads
            // that record's questions.
            2 -> start()
            // Both lists ask for at most 100 questions; every other mode loads the chapter id as
            // practice.
            4 -> ErrorListModelImpl().load(questions, 100, subjectId)
            else -> PracticeQuestionModelImpl().load(questions, id, 0, 0, 1, 100, subjectId)
        }
    }

    fun show(data: List<QuestionBean>) {
        // The pager reads list directly, so list is refilled in place and a new adapter then
        // rebuilds every page.
        list.clear()
        list.addAll(data)
        // The exam timer restarts with every new set of questions, a continued record included.
        startTime = System.currentTimeMillis()
        view_pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = list.size

            override fun getItem(position: Int): Fragment =
                QuestionFragment().instance(activityType, position, list.size, list[position], isContinue, 0)
        }
    }

    /** Answering (answers hidden, a done question keeps its own) or reciting (answers shown, no status). */
    private fun switchMode() {
        recite = 1 - recite
        subTitle.setText(if (recite == 1) R.string.answer_mode else R.string.recite_mode)
        EventBus.getDefault().post(if (recite == 1) ShowAnswerBean(1, 101) else ShowAnswerBean(0, 100))
    }

    /** A new record of the exam, then its questions. */
    private fun start() {
        dialog.show()
        setToolBarTitle(intent.getStringExtra("name"))
        // Reset here because an earlier hand-in left activityType at 5 and a continued record set
        // isContinue to 1.
        activityType = 2
        isContinue = 0
        addExam.load(id, intent.getIntExtra("bank_id", 0))
    }

    override fun success(data: String) {
        // The presenter replies with the new record id as text; the text must be numeric for
        // toInt.
        examId = data.toInt()
        ExamDetailModelImpl().load(questions, examId)
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }

    private fun submit() {
        dialog.show()
        // After hand-in the score replaces the title, new pages are made in mode 5 and open
        // fragments are told to show answers. Elapsed time goes in whole seconds: 95,400 ms since
        // show sends 95.
        SubmitExamModelImpl().load(loadListener {
            toolbarTitle.text = getString(R.string.exam_score, it.score)
            activityType = 5
            EventBus.getDefault().post(ShowAnswerBean(1, 5))
        }, id, examId, ((System.currentTimeMillis() - startTime) / 1000).toInt())
    }

    /** The exam records; one chosen is continued with its answers. */
    private fun records() {
        dialog.show()
        StudyRecordModelImpl().load(loadListener { record ->
            AlertDialog.Builder(this).setItems(record.data.map { it.goods_name }.toTypedArray()) { _, which ->
                examId = record.data[which].id
                // The title is reset because a hand-in replaced it with the score.
                setToolBarTitle(intent.getStringExtra("name"))
                activityType = 2
                isContinue = 1
                dialog.show()
                ExamDetailModelImpl().load(questions, examId)
            }.show()
        }, 1, 20, 0)
    }

    private fun remove() {
        if (list.isEmpty()) return
        dialog.show()
        // Removes the question on screen, then load fetches the wrong-answer list again.
        RemoveErrorModelImpl().load(loadListener { load() }, list[view_pager.currentItem].id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DoneBean) {
        // A "chapter_id" extra takes precedence; without it, practice uses its own id and the
        // other modes send 0.
        val chapterId = intent.getIntExtra("chapter_id", if (type == 1) id else 0)
        // Outside an exam examId stays 0; the reply is ignored apart from the shared dialog and
        // toast handling.
        SubmitAnswerModelImpl().load(loadListener {}, examId, event.id, chapterId, event.userAnswer, event.type_id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NextQuestionBean) {
        // Moves to the page after the one that posted; ViewPager keeps the index within its page
        // count.
        view_pager.currentItem = event.position + 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TabControlClick) {
        // One row per question, numbered from 1: not done; otherwise just done during an exam;
        // otherwise right or wrong. A tap jumps to that page.
        val sheet = list.mapIndexed { i, question ->
            "${i + 1}  " + getString(if (question.is_done == 0) R.string.answer_not_do else if (activityType == 2) R.string.answer_done
                else if (question.isRight == 1) R.string.answer_status_right else R.string.answer_status_fault)
        }
        AlertDialog.Builder(this).setItems(sheet.toTypedArray()) { _, which -> view_pager.currentItem = which }.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WebViewVideoClick) {
        // Any earlier video view is removed first, so at most one is hosted; type 1 shows the
        // frame and any other value hides it.
        fl_video.removeAllViews()
        event.view?.let { fl_video.addView(it) }
        fl_video.visibility = if (event.type == 1) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
