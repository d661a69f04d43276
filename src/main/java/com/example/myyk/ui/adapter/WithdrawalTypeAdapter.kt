/*
 * Binds a withdrawal method's title and check mark.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.WithdrawalTypeBean

/** A withdrawal method (offline, else WeChat), with a check mark when chosen. */
class WithdrawalTypeAdapter(layoutResId: Int, data: List<WithdrawalTypeBean>) :
    BaseQuickAdapter<WithdrawalTypeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: WithdrawalTypeBean) {
        // Only the exact type "offline" takes the offline title, and any other value takes the
        // WeChat one; the mark is hidden with INVISIBLE, so it keeps its space and the rows stay
        // aligned.
        helper.setText(R.id.tv_title, mContext.getString(if (item.type == "offline") R.string.withdrawal_offline else R.string.withdrawal_to_wechat))
            .setVisible(R.id.tv_check, item.isCheck == 1)
    }
}
