package com.example.myyk.ui.activity

import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.SearchCourseBean
import com.example.myyk.model.impl.SearchCourseModelImpl
import com.example.myyk.ui.adapter.TeacherClassAdapter
import com.example.myyk.util.Utils
import com.example.myyk.widget.LoadingView
import kotlinx.android.synthetic.main.activity_search_course.*

/** Course search: the keyword goes out on the keyboard's search or the button; tap a course for its detail. */
class SearchCourseActivity : BaseActivity() {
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
            true
        }
    }

    private fun search() {
        Utils.closeInput(this)
        dialog.show()
        SearchCourseModelImpl().load(loadListener<SearchCourseBean?> {
            list.clear()
            list.addAll(it?.data ?: listOf())
            val loadView = LoadingView(context)
            loadView.noData(R.mipmap.icon_no_class, R.string.no_class, -1, -1)
            adapter.setEmptyView(loadView)
        }, et_search.text.toString())
    }
}
