/*
 * Binds course rows with name, summary, price and a cover loaded by GlideUtil.load. The Parcelable
 * list reaches the base class through an unchecked cast, so an element's type is first checked
 * when convert receives it.
 */
package com.example.myyk.ui.adapter

import android.os.Parcelable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.util.glide.GlideUtil

/** Course rows: cover, name, summary and price. The list may come as Parcelables (ClassDetailBeans all). */
@Suppress("UNCHECKED_CAST")
class TeacherClassAdapter(layoutResId: Int, data: List<Parcelable>?) :
    BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(layoutResId, data as List<ClassDetailBean>?) {
    override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
        // The price gets a leading yuan sign, so 99 shows as "¥99".
        helper.setText(R.id.tv_name, item.goods_name).setText(R.id.tv_summary, item.summary).setText(R.id.tv_price, "¥" + item.price)
        GlideUtil.load(mContext, item.thumb, helper.getView(R.id.iv_thumb))
    }
}
