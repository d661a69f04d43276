/*
 * Binds home goods to a title and a thumb, and subclasses reuse this binding unchanged. Calling
 * setKind before items bind gives the items a fixed width for a horizontal row.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.HomeModelBean
import com.example.myyk.util.glide.GlideUtil
import com.example.myyk.widget.floatingview.utils.ScreenUtils

/** Goods of a home block (courses; packages, articles and e-books the same way): thumb and title. */
open class HomeModelClassAdapter(layoutResId: Int, data: List<HomeModelBean>) :
    BaseQuickAdapter<HomeModelBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Only setKind turns this on, and nothing turns it off.
     */
    private var slide = false

    /** The sliding kind: each item takes two fifths of the screen's width. */
    fun setKind() {
        slide = true
    }

    override fun convert(helper: BaseViewHolder, item: HomeModelBean) {
        // For example, a 1080-pixel screen gives 432-pixel items; the multiply happens before the
        // divide, so no rounding is lost.
        if (slide) helper.itemView.layoutParams.width = ScreenUtils.getScreenWidth(mContext) * 2 / 5
        helper.setText(R.id.tv_title, item.title)
        GlideUtil.load(mContext, item.thumb, helper.getView(R.id.iv_thumb))
    }
}
