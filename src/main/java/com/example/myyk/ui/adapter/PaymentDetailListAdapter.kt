/*
 * Binds one day of the earnings log, building a title-and-money row for each entry inside the
 * day's container at bind time.
 */
package com.example.myyk.ui.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.PaymentDetailListBean

/** A day of the earnings log: the day, then one row (title, money) per entry of its list. */
class PaymentDetailListAdapter(layoutResId: Int, data: List<PaymentDetailListBean>) :
    BaseQuickAdapter<PaymentDetailListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PaymentDetailListBean) {
        helper.setText(R.id.tv_days, item.days)
        val rows = helper.getView<LinearLayout>(R.id.ll_list)
        // Holders are recycled, so the previous day's rows must be cleared first or they would
        // pile up under the new day; an empty list leaves only the day shown.
        rows.removeAllViews()
        for (bean in item.list) {
            // Inflated with the container as parent but not attached, so its layout params apply;
            // addView attaches it below.
            val row = LayoutInflater.from(mContext).inflate(R.layout.item_payment_detail, rows, false)
            row.findViewById<TextView>(R.id.tv_title).text = bean.title
            row.findViewById<TextView>(R.id.tv_money).text = bean.money
            rows.addView(row)
        }
    }
}
