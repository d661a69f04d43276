/*
 * Shows one tab of paged promote orders, filtered by a type string from its arguments, above order
 * count, paid total and profit summary fields. Pages are requested through PromoteOrderPresenter,
 * which answers through success, error or networkError. page and totalPage together drive the
 * adapter's load-more footer. A reload from page 1 happens on each resume, on pull-to-refresh and
 * on each RefreshPromoteOrderBean posted to EventBus, and its keyword comes from
 * Constants.ORDER_KEYWORD. Tapping a row's copy button puts that row's order number on the
 * clipboard.
 */
package com.example.myyk.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.PromoteOrderBean
import com.example.myyk.model.entity.PromoteOrderDetailBean
import com.example.myyk.model.entity.RefreshPromoteOrderBean
import com.example.myyk.presenter.PromoteOrderPresenter
import com.example.myyk.ui.adapter.PromoteOrderAdapter
import com.example.myyk.ui.contract.PromoteOrderContract
import com.example.myyk.util.Constants
import com.example.myyk.util.ToastUtil
import com.example.myyk.widget.LoadingView

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_promote_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 推广订单详情列表
 */
class PromoteOrderDetailFragment : BaseFragment(), PromoteOrderContract.View, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {

    private var presenter: PromoteOrderPresenter? = null
    private var adapter: PromoteOrderAdapter? = null
    private val list = mutableListOf<PromoteOrderDetailBean>()
    private lateinit var loadView: LoadingView
    private var type: String? = null
    /**
     * The page most recently requested. onLoadMoreRequested raises it before a request, and error
     * or networkError lower it again if that request fails.
     */
    private var page = 1
    private var limit = 10
    /**
     * Stays at 1 until a non-empty response supplies last_page.
     */
    private var totalPage = 1
    private var keyword = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_promote_order_detail
    }

    companion object {

        /**
         * Create tabs through this factory, because load() needs the "type" argument and throws on
         * a null type.
         */
        @JvmStatic
        fun newInstance(type: String) =
                PromoteOrderDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("type", type)
                    }
                }
    }

    override fun loadData() {

    }

    /**
     * Reloads on every resume, so returning to this page refreshes it from page 1.
     */
    override fun onResume() {
        super.onResume()
        dialog.show()
        onRefresh()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays registered for the whole fragment lifetime, even while its view is gone, which is
        // why onMessageEvent checks for a view.
        EventBus.getDefault().register(this)
        arguments?.let {
            type = it.getString("type")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        presenter = PromoteOrderPresenter()
        presenter?.init(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = PromoteOrderAdapter(R.layout.item_promote_order, list)
        recycler_view.adapter = adapter
        adapter?.setOnLoadMoreListener(this, recycler_view)
        adapter?.onItemChildClickListener = this
        loadView = LoadingView(context)
        // Configured once here. success attaches it only when page 1 comes back empty.
        loadView.noData(R.mipmap.icon_no_class, R.string.no_data, -1, -1)
        refresh_layout.setOnRefreshListener(this)
    }

    private fun load() {
        // Reads the keyword from Constants, not from a field, so a search typed in the parent
        // fragment applies to this tab's next load.
        presenter?.load(Constants.ORDER_KEYWORD, type!!, page, limit)
    }

    override fun onRefresh() {
        page = 1
        load()
    }

    override fun success(data: PromoteOrderBean) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        // The summary totals are written on every successful response, including an empty one.
        tv_order_count.text = "${data.order_count}"
        tv_pay_amount.text = "${data.pay_total_money}"
        tv_get_return.text = "${data.total_profit}"
        // The order section is hidden only when the first page is empty. An empty later page
        // leaves it visible.
        if (page == 1 && (data.data == null || data.data?.size == 0)) {
            ll_order_ui.visibility = View.GONE
        } else {
            ll_order_ui.visibility = View.VISIBLE
        }
        // An empty first page clears any old rows and shows the empty view; an empty later page
        // keeps the rows and ends load-more. Both return before totalPage is updated.
        if (data.data.isNullOrEmpty()) {
            if (page > 1) {
                adapter?.loadMoreEnd()
                return
            }
            list.clear()
            adapter?.notifyDataSetChanged()
            adapter?.setEmptyView(loadView)
            return
        }

        // Example: last_page 3 lets load-more request pages 2 and 3. Once page reaches 3,
        // onLoadMoreRequested ends the footer instead.
        totalPage = data.last_page
        if (page == 1) {
            list.clear()
            list.addAll(data.data!!)
            adapter?.setNewData(list)
            adapter?.loadMoreComplete()
            // With a single page there is nothing more to load, so the footer ends right away.
            if (totalPage == 1) {
                adapter?.loadMoreEnd()
            }
        } else {
            // Appends to the rows already shown rather than replacing them.
            adapter?.addData(data.data!!)
            adapter?.loadMoreComplete()
        }
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        // Undoes the increment from onLoadMoreRequested so a retry asks for the same page. A
        // failure on page 3 leaves page at 2, and the next load-more requests 3 again. A failed
        // first page keeps the current rows.
        if (page > 1) {
            page--
            adapter?.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
        if (page > 1) {
            page--
            adapter?.loadMoreFail()
        }
    }

    override fun onLoadMoreRequested() {
        // Example: with totalPage 2, a load-more at page 1 fetches page 2. A further load-more at
        // page 2 only ends the footer.
        if (page < totalPage) {
            page++
            load()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshPromoteOrderBean) {
        // The handler ignores the event's type, so every registered detail fragment resets and
        // reloads.
        page = 1
        keyword = event.keyword
        // Without a view the search waits for onResume, which loads page 1 with the keyword.
        if (view == null) return
        dialog.show()
        load()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view?.id == R.id.tv_copy) {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // position indexes list, the same list the adapter was given in initView and in
            // setNewData.
            val mClipData = ClipData.newPlainText("Label", list[position].order_sn)
            cm.setPrimaryClip(mClipData)
            ToastUtil.showShortToast(context, "订单号已复制到剪切板")
        }
    }
}
