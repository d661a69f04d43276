/*
 * Binds earnings-log tabs. The title uses the theme colour when checked and color_666 otherwise,
 * and an underline bar is tinted with the theme and shown only for the checked tab.
 */
package com.example.myyk.ui.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.EarnTakeTabBean
import com.example.myyk.util.Utils

/** A tab (all / income / expense) of the earnings log; the checked one is theme-coloured and underlined. */
class EarnTakeTabAdapter(layoutResId: Int, data: List<EarnTakeTabBean>) :
    BaseQuickAdapter<EarnTakeTabBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: EarnTakeTabBean) {
        // Parsed once per bind and used for both the checked title and the underline.
        val theme = Color.parseColor(Utils.getThemeColor(mContext))
        helper.setText(R.id.tv_title, item.title)
            .setTextColor(R.id.tv_title, if (item.isCheck == 1) theme else ContextCompat.getColor(mContext, R.color.color_666))
            .setBackgroundColor(R.id.v_line, theme)
            .setVisible(R.id.v_line, item.isCheck == 1)
    }
}
