/*
 * Binds bank entries to rows: the title, plus a check mark shown only when isCheck is 1.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.BankListBean

/** An account type of the bank sheet, with a check mark when chosen. */
class BankAdapter(layoutResId: Int, data: List<BankListBean>) :
    BaseQuickAdapter<BankListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BankListBean) {
        // Any isCheck other than 1 hides the mark.
        helper.setText(R.id.tv_title, item.title).setVisible(R.id.tv_check, item.isCheck == 1)
    }
}
