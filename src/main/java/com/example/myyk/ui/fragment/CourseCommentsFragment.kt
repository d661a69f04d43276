/*
 * Shows a course's comments as a paged list. initView sets up an inline adapter with load-more,
 * loadData asks CommentsListModelImpl for the current page, and the listener callbacks fill or
 * extend the list. page and totalPage drive paging: each load-more request bumps page and reloads
 * until the last page reported by the response is reached.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.CommentsBean
import com.example.myyk.model.impl.CommentsListModelImpl
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.glide.GlideUtil
import kotlinx.android.synthetic.main.fragment_list.*

/** The comments of a course (directoryId -1) or of the directory item directoryId of the series goodsSn, by page. */
class CourseCommentsFragment : BaseFragment(), OnMultiLoadListener<List<CommentsBean>>,
    BaseQuickAdapter.RequestLoadMoreListener {
    private lateinit var adapter: BaseQuickAdapter<CommentsBean, BaseViewHolder>
    private var page = 1
    // Starts at 1, so no further page is requested until the first response reports lastPage.
    private var totalPage = 1

    // Stores the arguments on this instance and returns it, so it must be called before the
    // fragment is added; loadData reads both keys.
    fun instance(goodsSn: String, directoryId: Int): Fragment {
        arguments = Bundle().apply {
            putString("goods_sn", goodsSn)
            putInt("directory_id", directoryId)
        }
        return this
    }

    override fun getLayoutId() = R.layout.fragment_list

    override fun initView() {
        adapter = object : BaseQuickAdapter<CommentsBean, BaseViewHolder>(R.layout.item_comment, null) {
            override fun convert(helper: BaseViewHolder, item: CommentsBean) {
                helper.setText(R.id.tv_name, item.nickname).setText(R.id.tv_time, item.create_time)
                    .setText(R.id.tv_content, item.content)
                GlideUtil.loadHead(context, item.avatar, helper.getView(R.id.iv_head))
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
    }

    override fun loadData() {
        val args = requireArguments()
        // goods_sn must be present or the !! throws; each page asks for 10 comments.
        CommentsListModelImpl().load(this, args.getString("goods_sn")!!, args.getInt("directory_id"), page, 10)
    }

    override fun onSuccess(success: List<CommentsBean>, lastPage: Int) {
        totalPage = lastPage
        // Page 1 replaces the list, so a reload from the start drops old rows; later pages append.
        if (page == 1) adapter.setNewData(success.toMutableList()) else adapter.addData(success)
        adapter.loadMoreComplete()
    }

    override fun onError(msg: String?) {
        // Ends the load-more state on failure too, so the footer stops spinning and another load
        // can be requested.
        adapter.loadMoreComplete()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        adapter.loadMoreComplete()
    }

    override fun onLoadMoreRequested() {
        // With totalPage 3, page 1 or 2 moves to the next page and loads it, while page 3 shows
        // the end footer instead.
        if (page < totalPage) {
            page++
            loadData()
        } else {
            adapter.loadMoreEnd()
        }
    }
}
