/*
 * Binds each VIP card's name and price and marks the chosen card.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.ClassDetailBean

/** The VIP cards on sale; the selected one (isSelect 1) is framed in the accent colour. */
class VipKindAdapter(layoutResId: Int, data: List<ClassDetailBean>) :
    BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
        helper.setText(R.id.tv_name, item.goods_name)
            .setText(R.id.tv_price, "¥" + item.price)
        // Set both ways on every bind because holders are recycled; the frame follows the item
        // view's selected state, so only isSelect 1 shows it.
        helper.itemView.isSelected = item.isSelect == 1
    }
}
