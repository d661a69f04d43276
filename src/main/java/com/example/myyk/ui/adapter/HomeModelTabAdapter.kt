/*
 * Binds icon tabs with a title and thumb, sizing each item to a fraction of the screen width
 * unless slideType is 1.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.HomeModelBean
import com.example.myyk.util.glide.GlideUtil
import com.example.myyk.widget.floatingview.utils.ScreenUtils

/** Image-text tabs: a grid of [span] columns (slide_type 1), else a row that slides with [span] tabs a screen. */
class HomeModelTabAdapter(layoutResId: Int, data: List<HomeModelBean>, private val span: Int, showType: Int, private val slideType: Int) :
    BaseQuickAdapter<HomeModelBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HomeModelBean) {
        // For any slideType other than 1, each tab gets the screen width divided by span. For
        // example, 1080 pixels with span 4 gives 270-pixel tabs. A span of 0 would divide by zero.
        if (slideType != 1) helper.itemView.layoutParams.width = ScreenUtils.getScreenWidth(mContext) / span
        helper.setText(R.id.tv_title, item.title)
        GlideUtil.load(mContext, item.thumb, helper.getView(R.id.iv_thumb))
    }
}
