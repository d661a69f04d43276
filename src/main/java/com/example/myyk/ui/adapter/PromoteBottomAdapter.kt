/*
 * Binds a bottom tab whose icon text is drawn in the icon font, with icon and title sharing one
 * colour: the theme colour when isCheck is 1 and grey otherwise.
 */
package com.example.myyk.ui.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.PromoteBottomBean
import com.example.myyk.util.Utils

/** A bottom tab of the distribution centre: icon-font glyph over the title, theme-coloured when checked. */
class PromoteBottomAdapter(layoutResId: Int, data: List<PromoteBottomBean>) :
    BaseQuickAdapter<PromoteBottomBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PromoteBottomBean) {
        // Any isCheck other than 1, including 0, takes the grey; the theme colour string goes
        // through Color.parseColor, so it must be a form that accepts, such as "#RRGGBB".
        val color = if (item.isCheck == 1) Color.parseColor(Utils.getThemeColor(mContext))
        else ContextCompat.getColor(mContext, R.color.color_666)
        // Set on every bind, so the icon text always renders as a glyph of that font.
        helper.getView<TextView>(R.id.tv_icon).typeface = ResourcesCompat.getFont(mContext, R.font.iconfont)
        helper.setText(R.id.tv_icon, item.icon).setText(R.id.tv_title, item.title)
            .setTextColor(R.id.tv_icon, color).setTextColor(R.id.tv_title, color)
    }
}
