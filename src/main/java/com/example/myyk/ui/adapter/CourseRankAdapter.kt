/*
 * Binds sort options by title, colouring the checked one with the theme colour and the rest black.
 */
package com.example.myyk.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.CourseRankBean
import com.example.myyk.util.Utils

/** The sort options; the checked one in the theme colour. */
class CourseRankAdapter(layoutResId: Int, data: List<CourseRankBean>?) :
    BaseQuickAdapter<CourseRankBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CourseRankBean) {
        // The theme colour arrives as a string that Color.parseColor must accept, and a malformed
        // string throws.
        val color = if (item.isCheck == 1) Color.parseColor(Utils.getThemeColor(mContext)) else mContext.getColor(R.color.color_black)
        helper.setText(R.id.tv_title, item.title).setTextColor(R.id.tv_title, color)
    }
}
