/*
 * Lists teachers ten a page, with pull-to-refresh and load-more, backed by a list shared with the
 * adapter. Load-more raises page only while it is below totalPage, and refresh resets page to 1.
 * onSuccess clears the list on page 1, appends the results and stops load-more at the last page.
 * networkError serves as the common cleanup for every outcome.
 */
package com.example.myyk.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.TeacherBean
import com.example.myyk.model.impl.TeacherListModelImpl
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.glide.GlideUtil
import kotlinx.android.synthetic.main.activity_list.*

/** The teachers a page at a time; tap one for the teacher's detail. */
class TeacherListActivity : BaseActivity(), OnMultiLoadListener<List<TeacherBean>> {
    // The adapter's backing list; clicks read ids from it, so the two stay in step.
    private val list = ArrayList<TeacherBean>()
    private var page = 1
    private var totalPage = 1
    private val adapter = object : BaseQuickAdapter<TeacherBean, BaseViewHolder>(R.layout.item_teacher, list) {
        override fun convert(helper: BaseViewHolder, item: TeacherBean) {
            helper.setText(R.id.tv_name, item.teacher_name).setText(R.id.tv_des, item.info)
            GlideUtil.loadHead(mContext, item.thumb, helper.getView(R.id.iv_head))
        }
    }

    override fun getLayoutId() = R.layout.activity_list

    override fun initView() {
        setToolBarTitle(R.string.teacher_list)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putInt("id", list[position].id)
            StartActivityUtil.start(this, TeacherDetailActivity::class.java, bundle)
        }
        adapter.setOnLoadMoreListener({
            // The check comes before page is raised, so page never passes totalPage here. For
            // example, at page 2 of 2 load-more ends instead.
            if (page < totalPage) {
                page++
                load()
            } else adapter.loadMoreEnd()
        }, recycler_view)
        // Refresh restarts at page 1, so onSuccess clears the old list first.
        refresh_layout.setOnRefreshListener {
            page = 1
            load()
        }
        dialog.show()
        load()
    }

    private fun load() = TeacherListModelImpl().load(this, page, 10)

    override fun onSuccess(success: List<TeacherBean>, lastPage: Int) {
        totalPage = lastPage
        if (page == 1) list.clear()
        list.addAll(success)
        adapter.notifyDataSetChanged()
        // loadMoreComplete runs first, then loadMoreEnd once page has reached totalPage, so the
        // last page shows the end state.
        adapter.loadMoreComplete()
        if (page >= totalPage) adapter.loadMoreEnd()
        // Reused here to dismiss the dialog and stop the refresh spinner.
        networkError()
    }

    override fun onError(msg: String) {
        networkError()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }
}
