/*
 * Binds point records: the reason, the creation time and the point change.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.IntegralBean

/** A change of points: what for, when, and how many. */
class IntegralListAdapter(layoutResId: Int, data: List<IntegralBean>?) :
    BaseQuickAdapter<IntegralBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: IntegralBean) {
        // All three fields are shown as the data holds them, with no formatting here.
        helper.setText(R.id.tv_title, item.title).setText(R.id.tv_time, item.created_at).setText(R.id.tv_point, item.point)
    }
}
