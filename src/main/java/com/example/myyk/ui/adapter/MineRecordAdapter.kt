/*
 * Binds goods to small cards showing goods_name and a cover from thumb. The class is open for
 * subclassing.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.util.glide.GlideUtil

/** A goods as a small card: its cover and name. */
open class MineRecordAdapter(layoutResId: Int, data: List<ClassDetailBean>?) :
    BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(layoutResId, data) {
    /**
     * StudyRecordActivity uses this in a two-column grid and looks items up by position when one
     * is opened.
     */
    override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
        helper.setText(R.id.tv_name, item.goods_name)
        GlideUtil.load(mContext, item.thumb, helper.getView(R.id.iv_thumb))
    }
}
