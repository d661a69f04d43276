/*
 * Binds articles to rows with the title text and a cover loaded from the thumb.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.InformationListBean
import com.example.myyk.util.glide.GlideUtil

/** Articles: cover and title a row. */
class InformationListAdapter(layoutResId: Int, data: List<InformationListBean>?) :
    BaseQuickAdapter<InformationListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: InformationListBean) {
        helper.setText(R.id.tv_title, item.title)
        // The cover is loaded into iv_thumb on every bind, so recycled rows pick up the new image.
        GlideUtil.load(mContext, item.thumb, helper.getView(R.id.iv_thumb))
    }
}
