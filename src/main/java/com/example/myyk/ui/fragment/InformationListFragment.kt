/*
 * Shows one paged list of items, using an id and type from the fragment's arguments to shape every
 * request. The arguments are written by instance and read back in onCreate. loadData and
 * pull-to-refresh request page 1, and the adapter's load-more footer calls onLoadMoreRequested for
 * later pages until page reaches totalPage. The presenter answers through success or a failure
 * callback, and they all share page, totalPage and list. initView creates the presenter and
 * adapter that the rest relies on.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.InforDataBean
import com.example.myyk.model.entity.InformationListBean
import com.example.myyk.presenter.InformationListPresenter
import com.example.myyk.ui.activity.InformationDetailActivity
import com.example.myyk.ui.adapter.InformationListAdapter
import com.example.myyk.ui.contract.InformationListContract
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.widget.LoadingView
import com.example.myyk.widget.MyRefreshLayout

/**
 * @Description: 根据分类获取资讯集合
 */
class InformationListFragment : BaseFragment(), InformationListContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private var presenter: InformationListPresenter? = null
    private var adapter: InformationListAdapter? = null
    private val list: MutableList<InformationListBean> = mutableListOf()
    private var position = 0
    /**
     * Stays -1 when there are no arguments. If arguments exist without "id", Bundle.getInt gives 0
     * instead.
     */
    private var infoId = -1
    private var page = 1
    private var limit = 10
    private var totalPage = 1
    private var type = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_information_list
    }

    /**
     * A member function: it must be called on some instance, but it builds and returns a separate
     * fragment. Its keys must match the ones onCreate reads.
     */
    fun instance(id: Int, position: Int, type: Int): InformationListFragment {
        val fragment = InformationListFragment()
        val bundle = Bundle()
        bundle.putInt("id", id)
        bundle.putInt("position", position)
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            infoId = bundle.getInt("id")
            position = bundle.getInt("position")
            type = bundle.getInt("type")
        }
    }


    override fun loadData() {
        dialog.show()
        page = 1
        load()
    }

    /**
     * Every request goes through here, using the current page with the fixed limit, infoId and
     * type.
     */
    private fun load() {
        presenter!!.load(page, limit, infoId, type)
    }

    override fun initView() {
        presenter = InformationListPresenter()
        presenter!!.init(this)
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        adapter =
            InformationListAdapter(R.layout.item_information, list)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter!!.onItemClickListener = this
        // The adapter calls onLoadMoreRequested when the footer of recycler_view is reached.
        adapter!!.setOnLoadMoreListener(this, view!!.findViewById(R.id.recycler_view))
        val loadingView = LoadingView(context)
        loadingView.noData(
            R.mipmap.icon_no_information,
            R.string.no_information,
            R.string.empty_tips,
            -1
        )
        adapter!!.emptyView = loadingView
    }

    override fun onRefresh() {
        page = 1
        load()
    }

    /**
     * For example, with totalPage 4, page 3 becomes 4 and is requested; at page 4 the footer is
     * ended instead.
     */
    override fun onLoadMoreRequested() {
        if (page < totalPage) {
            page++
            load()
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    override fun success(data: InforDataBean) {
        // A null or empty first page clears the list; a later one keeps the rows shown and ends
        // load-more. Both return before totalPage is updated.
        if (data.data == null || data.data.size == 0) {
            if (page > 1) {
                adapter!!.loadMoreEnd()
            } else {
                list.clear()
                adapter!!.notifyDataSetChanged()
            }
            dialog.dismiss()
            view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            return
        }
        totalPage = data.last_page
        // Page 1 replaces the rows. When last_page is 1, load-more is ended immediately so the
        // footer never asks for page 2.
        if (page == 1) {
            list.clear()
            list.addAll(data.data)
            adapter!!.setNewData(list)
            adapter!!.loadMoreComplete()
            if (totalPage == 1) {
                adapter!!.loadMoreEnd()
            }
        } else {
            // Later pages are appended after the rows already shown.
            adapter!!.addData(data.data)
            adapter!!.loadMoreComplete()
        }
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
    }

    override fun networkError() {
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        // A later page that failed is asked for again from the footer.
        if (page > 1) {
            // Lowering page makes the retry request the same page number again.
            page--
            adapter!!.loadMoreFail()
        }
    }

    /**
     * Same rollback as networkError, plus a short toast of msg.
     */
    override fun error(msg: String) {
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        ToastUtil.showShortToast(context, msg)
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
    }

    /**
     * Stops both indicators and rolls back a failed later page, the same as networkError.
     */
    override fun showFailed(msg: String) {
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
    }

    /**
     * The clicked position indexes list directly, and the item's id is passed on as a String to
     * InformationDetailActivity.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        bundle.putString("id", list.get(position).id.toString())
        StartActivityUtil.start(
            activity,
            InformationDetailActivity::class.java,
            bundle
        )
    }

}
