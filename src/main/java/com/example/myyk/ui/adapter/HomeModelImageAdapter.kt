/*
 * Binds home image items by loading only the thumb into iv_thumb, with no title.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.HomeModelBean
import com.example.myyk.util.glide.GlideUtil

/**
 * The caller's layout must contain iv_thumb; nothing else is bound.
 */
class HomeModelImageAdapter(layoutResId: Int, data: List<HomeModelBean>) :
    BaseQuickAdapter<HomeModelBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HomeModelBean) {
        GlideUtil.load(mContext, item.thumb, helper.getView(R.id.iv_thumb))
    }
}
