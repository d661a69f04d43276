/*
 * Drills through the question bank in a single list. levels is a stack of the lists shown so far:
 * show pushes a list and displays it, back pops one and shows the previous, and only at the root
 * does back leave the screen. open decides by the item's class. A category loads its subjects. A
 * subject loads its chapters plus a wrong-answer entry, then inserts its exams before that entry.
 * Chapters, exams and that entry open QuestionActivity. bankId and subjectId hold the last
 * category and subject chosen.
 */
package com.example.myyk.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.CerListBean
import com.example.myyk.model.entity.ExamListBean
import com.example.myyk.model.entity.QuestionChapterBean
import com.example.myyk.model.entity.SubjectDetailBean
import com.example.myyk.model.impl.ExamListModelImpl
import com.example.myyk.model.impl.PracticeNumModelImpl
import com.example.myyk.model.impl.QuestionCategoryModelImpl
import com.example.myyk.model.impl.SubjectDetailModelImpl
import com.example.myyk.model.impl.SubjectListModelImpl
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.StartActivityUtil
import kotlinx.android.synthetic.main.activity_list.*

/**
 * My question bank, one list that goes a level down on a tap and back up on back: the categories; the subjects of
 * a category; a subject (kept as the bank's subject): its chapters to practise, its exams and its wrong answers,
 * with how many have practised in the title bar. Practice, exams and wrong answers open in QuestionActivity.
 */
class MyQuestionActivity : BaseActivity() {
    // Each entry is the same list object given to the adapter, so the later exam insert still
    // shows when the user returns to that level.
    private val levels = ArrayList<MutableList<Any>>()
    private var bankId = 0
    private var subjectId = 0
    // Rows may be any of several beans; anything else, such as the wrong-answer string, is shown
    // by toString.
    private val adapter = object : BaseQuickAdapter<Any, BaseViewHolder>(android.R.layout.simple_list_item_1, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            helper.setText(android.R.id.text1, when (item) {
                is CerListBean -> item.title
                is SubjectDetailBean -> item.title
                is QuestionChapterBean -> item.title
                is ExamListBean -> item.title
                else -> item.toString()
            })
        }
    }

    override fun getLayoutId() = R.layout.activity_list

    override fun initView() {
        setToolBarTitle(R.string.my_question)
        // Pull-to-refresh is off; the list changes only by drilling in or going back.
        refresh_layout.isEnabled = false
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> open(adapter.data[position]) }
        dialog.show()
        // Null lists and null entries are dropped before the root level is pushed.
        QuestionCategoryModelImpl().load(loadListener<List<CerListBean?>?> { show(ArrayList(it.orEmpty().filterNotNull())) })
    }

    private fun show(list: MutableList<Any>) {
        levels.add(list)
        adapter.setNewData(list)
    }

    private fun open(item: Any) {
        when (item) {
            is CerListBean -> {
                bankId = item.id
                dialog.show()
                SubjectListModelImpl().load(loadListener { show(ArrayList(it.data)) }, bankId)
            }
            is SubjectDetailBean -> {
                subjectId = item.id
                PrefUtil.setSubjectId(context, subjectId)
                dialog.show()
                SubjectDetailModelImpl().load(loadListener { subject ->
                    val list = ArrayList<Any>(subject.chapter_list)
                    // The wrong-answer entry is a plain String that stays last; open sends
                    // anything not matched above to type 4.
                    list.add(getString(R.string.error_book))
                    show(list)
                    ExamListModelImpl().load(object : OnMultiLoadListener<List<ExamListBean>> {
                        override fun onSuccess(success: List<ExamListBean>, lastPage: Int) {
                            // Exams go in just before that last entry. Example: 3 chapters plus
                            // the entry make size 4, so exams are inserted at index 3 and the
                            // entry moves to the end. If the exam load fails, the level simply has
                            // no exams.
                            list.addAll(list.size - 1, success)
                            adapter.notifyDataSetChanged()
                        }

                        override fun onError(msg: String) {}
                        override fun networkError() {}
                    }, 0, 1, 100, subjectId)
                    // The number who have practised fills the subtitle, and back clears it.
                    PracticeNumModelImpl().load(loadListener { subTitle.text = getString(R.string.practice_num, it.num) }, bankId, subjectId, 0, 0)
                }, subjectId)
            }
            is QuestionChapterBean -> question(1, item.id, item.title)
            is ExamListBean -> question(2, item.id, item.title)
            else -> question(4, 0, item.toString())
        }
    }

    // type 1 is a chapter, 2 an exam and 4 the wrong answers; the bank and subject always go
    // along.
    private fun question(type: Int, id: Int, name: String?) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        bundle.putInt("id", id)
        bundle.putString("name", name)
        bundle.putInt("bank_id", bankId)
        bundle.putInt("subject_id", subjectId)
        StartActivityUtil.start(this, QuestionActivity::class.java, bundle)
    }

    override fun onBackPressed() {
        // With fewer than two levels, back behaves as usual and leaves the screen.
        if (levels.size < 2) return super.onBackPressed()
        levels.removeAt(levels.size - 1)
        adapter.setNewData(levels.last())
        subTitle.text = ""
    }
}
