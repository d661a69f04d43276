/*
 * Lists the user's studied courses in a two-column grid, ten a page. initView loads page 1, each
 * load-more request raises page and reloads, and onSuccess replaces or appends the data, ending
 * load-more at last_page.
 */
package com.example.myyk.ui.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.StudyRecordBean
import com.example.myyk.model.impl.StudyRecordModelImpl
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.ui.adapter.MineRecordAdapter
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.activity_study_record.*

/**
 * 学习记录: the courses the user has studied, a page at a time; a tap opens one.
 */
class StudyRecordActivity : BaseActivity(), OnLoadListener<StudyRecordBean>, BaseQuickAdapter.RequestLoadMoreListener {

    private val model = StudyRecordModelImpl()
    // Created in initView, so nothing may touch it before initView runs.
    private lateinit var adapter: MineRecordAdapter
    private var page = 1
    private var totalPage = 1

    override fun getLayoutId(): Int = R.layout.activity_study_record

    override fun initView() {
        setToolBarTitle(R.string.study_record)
        recycler_view.layoutManager = GridLayoutManager(context, 2)
        adapter = MineRecordAdapter(R.layout.item_mine_study_record, null)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        // Clicks index the adapter's own data, which holds every page loaded so far.
        adapter.setOnItemClickListener { _, _, position -> Utils.goCourseDetailActivity(this, adapter.data[position]) }
        dialog.show()
        load()
    }

    // goods_type 1: courses
    private fun load() = model.load(this, page, 10, 1)

    override fun onSuccess(success: StudyRecordBean) {
        dialog.dismiss()
        totalPage = success.last_page
        if (page == 1) adapter.setNewData(success.data) else adapter.addData(success.data)
        // With last_page 1, the first answer already ends load-more.
        if (page < totalPage) adapter.loadMoreComplete() else adapter.loadMoreEnd()
    }

    override fun onLoadMoreRequested() {
        // The next page number is set before load reads it.
        page++
        load()
    }

    override fun onError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        // A network error only dismisses the dialog and shows no message.
        dialog.dismiss()
    }
}
