/*
 * Shows one list screen whose contents and click behaviour depend on the integer "type" extra, and
 * reads the items themselves from the "list" extra. Types 1 to 3 share one adapter and open course
 * detail, type 4 opens information detail by id, and type 5 opens question detail with several
 * question fields. Any other type sets a title for none of these and leaves the recycler view
 * without an adapter. The support row is wired up in every case.
 */
package com.example.myyk.ui.activity

import android.os.Bundle
import android.os.Parcelable

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.InformationListBean
import com.example.myyk.model.entity.QuestionChapterBean
import com.example.myyk.ui.adapter.InformationListAdapter
import com.example.myyk.ui.adapter.QuestionListAdapter
import com.example.myyk.ui.adapter.TeacherClassAdapter
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.Utils

import kotlinx.android.synthetic.main.activity_class_list.*

class CourseListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_class_list
    }

    override fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        // A missing "type" extra falls back to 1, so the screen then behaves as the course list.
        val type = intent.getIntExtra("type", 1)
        when (type) {
            1, 2, 3 -> {
                when (type) {
                    1 -> {
                        setToolBarTitle("更多课程")
                    }
                    2 -> {
                        setToolBarTitle("更多直播")
                    }
                    3 -> {
                        setToolBarTitle("更多套餐")
                    }
                }
                // The items are kept as plain Parcelable so the same adapter and detail helper can
                // serve courses, live sessions and packages alike.
                val list: ArrayList<Parcelable> = intent.getParcelableArrayListExtra("list")
                val adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
                recycler_view.adapter = adapter
                // The click position indexes the same list instance given to the adapter, so the
                // two must stay the same object for clicks to match rows.
                adapter.setOnItemClickListener { _, _, position ->
                    Utils.goCourseDetailActivity(this, list[position])
                }
            }
            4 -> {
                setToolBarTitle("更多资讯")
                val list: ArrayList<InformationListBean> = intent.getParcelableArrayListExtra("list")
                val adapter = InformationListAdapter(R.layout.item_information, list)
                recycler_view.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    val bundle = Bundle()
                    // The numeric id is sent as a String, so the detail screen has to read it with
                    // the String getter.
                    bundle.putString("id", list[position].id.toString())
                    StartActivityUtil.start(this, InformationDetailActivity::class.java, bundle)
                }
            }
            5 -> {
                setToolBarTitle("更多题目")
                val list: ArrayList<QuestionChapterBean> = intent.getParcelableArrayListExtra<QuestionChapterBean>("list")!!
                val adapter = QuestionListAdapter(R.layout.item_question_list, list)
                recycler_view.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    val bean = list[position]
                    val bundle = Bundle()
                    // The bundle keys here are what QuestionDetailActivity reads; note that "name"
                    // carries the subject title rather than a separate name field.
                    bundle.putInt("id", bean.id)
                    bundle.putInt("chapter_id", bean.chapter_id)
                    bundle.putString("name", bean.subject_title)
                    bundle.putInt("mode", bean.mode)
                    bundle.putInt("subject_id", bean.subject_id)
                    StartActivityUtil.start(this, QuestionDetailActivity::class.java, bundle)
                }
            }
        }

        // Bound after the when block, so the support entry works whatever the type.
        ll_support.setOnClickListener {
            StartActivityUtil.start(this, SupportActivity::class.java)
        }

    }
}
