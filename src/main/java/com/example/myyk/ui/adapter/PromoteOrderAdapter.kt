/*
 * Binds a promoted order row; only the copy button is registered as a child click, which the host
 * handles.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.PromoteOrderDetailBean

/** A promoted order: its number (with a copy button), goods and commission. */
class PromoteOrderAdapter(layoutResId: Int, data: List<PromoteOrderDetailBean>) :
    BaseQuickAdapter<PromoteOrderDetailBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PromoteOrderDetailBean) {
        // The profit gets a leading plus sign, so a profit of "12.50" shows as "+12.50".
        helper.setText(R.id.tv_order_sn, "订单号：${item.order_sn}")
            .setText(R.id.tv_goods_name, item.goods_name)
            .setText(R.id.tv_profit, "+${item.profit}")
            .addOnClickListener(R.id.tv_copy)
    }
}
