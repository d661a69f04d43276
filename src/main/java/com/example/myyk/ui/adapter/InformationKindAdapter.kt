/*
 * Binds article categories to the caller's layout, one title per cell.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.InformationKindBean

/** The article categories: one title a cell. */
class InformationKindAdapter(layoutResId: Int, data: List<InformationKindBean>?) :
    BaseQuickAdapter<InformationKindBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Only tv_title is set. The data list may be null at construction and filled in later.
     */
    override fun convert(helper: BaseViewHolder, item: InformationKindBean) {
        helper.setText(R.id.tv_title, item.title)
    }
}
