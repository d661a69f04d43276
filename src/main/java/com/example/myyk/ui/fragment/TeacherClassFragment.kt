/*
 * Pages through a teacher's courses from TeacherClassModelImpl, ten at a time, and appends each
 * page as the list is scrolled to its end. The fragment is its own result listener: loadData sends
 * the current page, onSuccess records the last page and replaces or appends the items, and
 * onLoadMoreRequested moves page on until it reaches totalPage. Callers chain instance(id) before
 * adding the fragment, because loadData requires the "id" argument.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.impl.TeacherClassModelImpl
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.ui.adapter.TeacherClassAdapter
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.fragment_list.*

/** A teacher's courses, by page; a tap opens one. */
class TeacherClassFragment : BaseFragment(), OnMultiLoadListener<List<ClassDetailBean>>,
    BaseQuickAdapter.RequestLoadMoreListener {
    private val list = ArrayList<ClassDetailBean>()
    private lateinit var adapter: TeacherClassAdapter
    private var page = 1
    // Starting at 1 makes load-more stop at once until the first reply reports the real last page.
    private var totalPage = 1

    fun instance(id: Int): Fragment {
        arguments = Bundle().apply { putInt("id", id) }
        return this
    }

    override fun getLayoutId() = R.layout.fragment_list

    override fun initView() {
        adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
        adapter.setOnItemClickListener { _, _, position -> Utils.goCourseDetailActivity(activity, list[position]) }
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
    }

    override fun loadData() {
        TeacherClassModelImpl().load(this, requireArguments().getInt("id"), page, 10)
    }

    override fun onSuccess(success: List<ClassDetailBean>, lastPage: Int) {
        totalPage = lastPage
        if (page == 1) {
            list.clear()
            list.addAll(success)
            // The adapter was built on this same list, so filling the list and notifying is enough
            // for page 1; later pages go through addData.
            adapter.notifyDataSetChanged()
        } else {
            adapter.addData(success)
        }
        // Every reply ends the footer's loading state, and the error paths do the same so the
        // footer can be pulled again.
        adapter.loadMoreComplete()
    }

    override fun onError(msg: String?) {
        adapter.loadMoreComplete()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        adapter.loadMoreComplete()
    }

    override fun onLoadMoreRequested() {
        // Example: with lastPage 4 and page 4 there is nothing more to fetch, so the footer shows
        // its end.
        if (page < totalPage) {
            page++
            loadData()
        } else {
            adapter.loadMoreEnd()
        }
    }
}
