/*
 * Lists team members from a presenter, ten per page, with pull-to-refresh, load-more paging and a
 * keyboard search that restarts from page one. The keyword, page and totalPage fields are the
 * shared state: every request sends the current keyword with page and limit. success either
 * replaces the list for page 1 or appends to it. The inherited dialog is shown before a search or
 * the first load, and every result callback dismisses it.
 */
package com.example.myyk.ui.fragment

import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.PromoteGroupBean
import com.example.myyk.model.entity.PromoteGroupDetailBean
import com.example.myyk.presenter.PromoteGroupPresenter
import com.example.myyk.ui.adapter.PromoteGroupAdapter
import com.example.myyk.ui.contract.PromoteGroupContract
import com.example.myyk.util.Utils
import com.example.myyk.widget.LoadingView

import kotlinx.android.synthetic.main.fragment_promote_group.*

/**
 * 推广团队: the promoter's team, searched by keyword, a page at a time.
 */
class PromoteGroupFragment : BaseFragment(), PromoteGroupContract.View, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private var presenter: PromoteGroupPresenter? = null
    private var adapter: PromoteGroupAdapter? = null
    private val list = mutableListOf<PromoteGroupDetailBean>()
    private lateinit var loadView: LoadingView
    // Pages start at 1. totalPage is taken from last_page in each reply and bounds load-more.
    private var page = 1
    private var limit = 10
    private var totalPage = 1
    private var keyword = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_promote_group
    }

    override fun initView() {
        ll_back.setOnClickListener { activity?.onBackPressed() }
        presenter = PromoteGroupPresenter()
        presenter?.init(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = PromoteGroupAdapter(R.layout.item_promote_group, list)
        recycler_view.adapter = adapter
        adapter?.setOnLoadMoreListener(this, recycler_view)
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_class, R.string.no_data, -1, -1)
        refresh_layout.setOnRefreshListener(this)
        // Only the search action is consumed; returning false for any other action lets the text
        // field handle it as usual.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.closeInput(activity)
                keyword = et_search.text.toString()
                dialog.show()
                onRefresh()
                true
            } else {
                false
            }
        }
    }

    override fun loadData() {
        dialog.show()
        load()
    }

    private fun load() {
        presenter?.load(keyword, "all", page, limit)
    }

    override fun onRefresh() {
        // Resetting page makes success replace the list rather than append to it, so a refresh or
        // a new keyword starts the list over.
        page = 1
        load()
    }

    override fun success(data: PromoteGroupBean) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        // A null or empty data list clears what is shown and sets the no-data view as the
        // adapter's empty view.
        if (data.data.isNullOrEmpty()) {
            list.clear()
            adapter?.notifyDataSetChanged()
            adapter?.setEmptyView(loadView)
            return
        }
        totalPage = data.last_page
        if (page == 1) {
            list.clear()
            list.addAll(data.data!!)
            adapter?.setNewData(list)
            adapter?.loadMoreComplete()
            // With a single page, for example last_page 1, the load-more footer ends at once
            // instead of asking for page 2.
            if (totalPage == 1) {
                adapter?.loadMoreEnd()
            }
        } else {
            adapter?.addData(data.data!!)
            adapter?.loadMoreComplete()
        }
    }

    // Both failure callbacks leave the list as it was and only stop the dialog and the refresh
    // indicator.
    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    override fun onLoadMoreRequested() {
        // Example: with last_page 3, page 2 moves on to request page 3; at page 3 the footer shows
        // its end.
        if (page < totalPage) {
            page++
            load()
        } else {
            adapter?.loadMoreEnd()
        }
    }
}
