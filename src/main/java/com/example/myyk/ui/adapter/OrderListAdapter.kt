/*
 * Turns an order's numeric status into its display words and binds each order row with number,
 * status, goods name, price and the unpaid action bar. Cancel and pay are registered as child
 * clicks, so the host screen handles them through the adapter's child-click listener.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.OrderDetailBean

/** The words for an order's status. */
fun orderStatus(status: Int) = when (status) {
    // Only 0 and 1 have their own words; any other value, such as 2 or -1, reads as closed.
    0 -> "待支付"
    1 -> "已支付"
    else -> "已关闭"
}

/** My orders; an unpaid one offers cancel and pay (child clicks). */
class OrderListAdapter(layoutResId: Int, data: List<OrderDetailBean>) :
    BaseQuickAdapter<OrderDetailBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrderDetailBean) {
        // The unpaid bar is shown only while status is 0 and set gone otherwise, which also clears
        // it on recycled rows.
        helper.setText(R.id.tv_order_sn, "订单号：" + item.order_sn)
            .setText(R.id.tv_status, orderStatus(item.status))
            .setText(R.id.tv_name, item.goods_name)
            .setText(R.id.tv_price, "¥" + item.price)
            .setGone(R.id.ll_unpaid, item.status == 0)
            .addOnClickListener(R.id.tv_cancel, R.id.tv_pay)
    }
}
