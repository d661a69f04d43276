/*
 * Lists the user's orders with paging, an empty view and two row actions. OrderListPresenter
 * returns each page with a total that serves as the last page number; page 1 replaces the data and
 * later pages append. The pay button opens ConfirmOrderActivity for a result with request code
 * 404, and RESULT_OK there reloads from page 1. The other child button closes the order and also
 * reloads. A row tap fetches that order's detail and shows it in a dialog.
 */
package com.example.myyk.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.OrderDetailBean
import com.example.myyk.model.impl.OrderCloseModelImpl
import com.example.myyk.model.impl.OrderDetailModelImpl
import com.example.myyk.presenter.OrderListPresenter
import com.example.myyk.ui.adapter.OrderListAdapter
import com.example.myyk.ui.adapter.orderStatus
import com.example.myyk.ui.contract.OrderListContract
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.widget.LoadingView
import kotlinx.android.synthetic.main.activity_my_order.*

/**
 * 我的订单: the orders a page at a time; a tap shows its detail, an unpaid one can be cancelled or paid.
 */
class MyOrderActivity : BaseActivity(), OrderListContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    private val presenter = OrderListPresenter()
    private val adapter = OrderListAdapter(R.layout.item_my_order, ArrayList())
    // Current page: reload resets it to 1 and load-more advances it.
    private var page = 1

    override fun getLayoutId() = R.layout.activity_my_order

    override fun initView() {
        setToolBarTitle(R.string.my_order)
        presenter.init(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        // The adapter shows this view whenever it has no rows.
        val empty = LoadingView(context)
        empty.noData(R.mipmap.icon_no_class, R.string.no_data, -1, -1)
        adapter.setEmptyView(empty)
        adapter.setOnLoadMoreListener(this, recycler_view)
        adapter.setOnItemClickListener { _, _, position -> detail(adapter.data[position]) }
        adapter.setOnItemChildClickListener { _, view, position ->
            val order = adapter.data[position]
            if (view.id == R.id.tv_pay) {
                val bundle = Bundle()
                bundle.putString("good_sn", order.goods_sn)
                bundle.putString("order_sn", order.order_sn)
                // The goods and order numbers let the confirm screen pay this existing order, and
                // code 404 ties its result back to onActivityResult.
                StartActivityUtil.start(this, ConfirmOrderActivity::class.java, bundle, 404)
            } else {
                // Any other child button cancels the order; the list is then fetched again from
                // page 1 so the order's new state shows.
                dialog.show()
                OrderCloseModelImpl().load(loadListener<String> { msg ->
                    ToastUtil.showShortToast(context, msg)
                    reload()
                }, order.order_sn)
            }
        }
        reload()
    }

    private fun reload() {
        page = 1
        dialog.show()
        presenter.load(page, 10)
    }

    private fun detail(order: OrderDetailBean) {
        dialog.show()
        // The detail is fetched fresh by order_sn, and orderStatus turns the status code into text
        // for the message.
        OrderDetailModelImpl().load(loadListener<OrderDetailBean> { d ->
            AlertDialog.Builder(this).setTitle(d.goods_name).setPositiveButton(R.string.order_ok, null).setMessage(
                "订单号：${d.order_sn}\n金额：¥${d.price}\n下单时间：${d.create_time}\n状态：${orderStatus(d.status)}"
            ).show()
        }, order.order_sn)
    }

    override fun onLoadMoreRequested() {
        page++
        presenter.load(page, 10)
    }

    override fun success(data: List<OrderDetailBean>, total: Int) {
        dialog.dismiss()
        if (page == 1) adapter.setNewData(data) else adapter.addData(data)
        // Example: with total 3, pages 1 and 2 let more load and page 3 ends the list.
        if (page >= total) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pay flow's request code with a success result triggers a reload.
        if (requestCode == 404 && resultCode == Activity.RESULT_OK) reload()
    }
}
