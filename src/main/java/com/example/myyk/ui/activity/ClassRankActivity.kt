/*
 * Lists courses ten per page. initView wires a TeacherClassAdapter with load-more and
 * pull-to-refresh; both set page and call the overridable load, and success merges each page into
 * list. Subclasses replace load to list other goods with the same paging state, which is why page
 * and presenter are protected.
 */
package com.example.myyk.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.presenter.ClassRankPresenter
import com.example.myyk.ui.adapter.TeacherClassAdapter
import com.example.myyk.ui.contract.ClassRankContract
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.widget.LoadingView
import kotlinx.android.synthetic.main.activity_list.*

/**
 * The courses of the category "cate_id" a page at a time; pull to refresh, tap for the detail. The screens that
 * list other goods the same way override [load].
 */
open class ClassRankActivity : BaseActivity(), ClassRankContract.View {
    private val list = ArrayList<ClassDetailBean>()
    private lateinit var adapter: TeacherClassAdapter
    // The 1-based page now being requested; 1 means a fresh list.
    protected var page = 1
    // Total page count from the last success. It starts at 1, so load-more ends at once if nothing
    // has arrived yet.
    private var totalPage = 1
    protected val presenter = ClassRankPresenter()

    override fun getLayoutId() = R.layout.activity_list

    open fun title() = R.string.course_list

    override fun initView() {
        setToolBarTitle(title())
        presenter.init(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> Utils.goCourseDetailActivity(this, list[position]) }
        adapter.setOnLoadMoreListener({
            // For example, with totalPage 3, scrolling fetches pages 2 and 3, and the next scroll
            // only ends loading.
            if (page < totalPage) {
                page++
                load()
            } else adapter.loadMoreEnd()
        }, recycler_view)
        val loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_class, R.string.no_class, -1, -1)
        adapter.setEmptyView(loadView)
        refresh_layout.setOnRefreshListener {
            page = 1
            load()
        }
        dialog.show()
        load()
    }

    open fun load() = presenter.load(intent.getIntExtra("cate_id", 0), "complex", page, 10, 0)

    override fun success(data: List<ClassDetailBean>, total: Int) {
        totalPage = total
        // Page 1, from the first load or a refresh, replaces the list; later pages append to it.
        if (page == 1) list.clear()
        list.addAll(data)
        adapter.notifyDataSetChanged()
        adapter.loadMoreComplete()
        // Marks the end as soon as the last page lands, so no extra scroll request is made.
        if (page >= totalPage) adapter.loadMoreEnd()
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    override fun error(msg: String) {
        // Reuses networkError to close the dialog and stop the refresh spinner before showing the
        // message.
        networkError()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }
}
