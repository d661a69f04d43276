/*
 * Runs a keyword search, fills a course list from the result's data, and adds one tappable line
 * for each non-empty kind found. The list backs the adapter directly, so clearing and refilling it
 * changes what the adapter shows. Each kind line carries its found items to the next screen as
 * parcelables.
 */
package com.example.myyk.ui.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.SearchCourseBean
import com.example.myyk.model.impl.SearchCourseModelImpl
import com.example.myyk.ui.adapter.TeacherClassAdapter
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.Utils
import com.example.myyk.widget.LoadingView
import kotlinx.android.synthetic.main.activity_search_course.*

/**
 * Course search: the keyword goes out on the keyboard's search or the button; tap a course for its detail. Each
 * kind found (courses, live classes, packages, articles, questions) opens in full in CourseListActivity.
 */
class SearchCourseActivity : BaseActivity() {
    // Shared with the adapter below; item clicks index into it, so it must stay in step with what
    // the adapter shows.
    private val list = ArrayList<ClassDetailBean>()
    private val adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)

    override fun getLayoutId() = R.layout.activity_search_course

    override fun initView() {
        setToolBarTitle(R.string.search_course)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> Utils.goCourseDetailActivity(this, list[position]) }
        tv_search.setOnClickListener { search() }
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            // Returning true consumes every editor action, not just search.
            true
        }
    }

    private fun search() {
        Utils.closeInput(this)
        dialog.show()
        SearchCourseModelImpl().load(loadListener<SearchCourseBean?> {
            list.clear()
            // A null result leaves the list empty.
            list.addAll(it?.data ?: listOf())
            // Kind lines from the previous search are removed first, so repeated searches don't
            // stack them.
            ll_kinds.removeAllViews()
            // The order here fixes the type number: data 1, live 2, package_list 3, article 4,
            // question 5. For example, finding only articles gives one line with type 4.
            if (it != null) listOf(it.data, it.live, it.package_list, it.article, it.question).forEachIndexed { i, found ->
                if (found.isNotEmpty()) addKind(i + 1, found)
            }
            val loadView = LoadingView(context)
            loadView.noData(R.mipmap.icon_no_class, R.string.no_class, -1, -1)
            // Set after the result is in; the adapter shows it when the list is empty.
            adapter.setEmptyView(loadView)
        }, et_search.text.toString())
    }

    /** A link to the whole list of a [type] of CourseListActivity (1 courses, 2 live, 3 packages, 4 articles, 5 questions). */
    private fun addKind(type: Int, found: List<Parcelable>) {
        val kind = TextView(context)
        // The label is taken from the search_kinds array at type - 1, followed by the count found.
        kind.text = getString(R.string.search_kind, resources.getStringArray(R.array.search_kinds)[type - 1], found.size)
        kind.setPadding(30, 20, 30, 20)
        kind.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putParcelableArrayList("list", ArrayList(found))
            StartActivityUtil.start(this, CourseListActivity::class.java, bundle)
        }
        ll_kinds.addView(kind)
    }
}
