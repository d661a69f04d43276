/*
 * Binds a team member row: the avatar loads into the head image through GlideUtil.loadHead and the
 * nickname fills the name.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.PromoteGroupDetailBean
import com.example.myyk.util.glide.GlideUtil

/** A member of the promoter's team: avatar and name. */
class PromoteGroupAdapter(layoutResId: Int, data: List<PromoteGroupDetailBean>) :
    BaseQuickAdapter<PromoteGroupDetailBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PromoteGroupDetailBean) {
        GlideUtil.loadHead(mContext, item.avatar, helper.getView(R.id.iv_head))
        helper.setText(R.id.tv_name, item.nickname)
    }
}
