/*
 * Binds each department to a row that shows only its title.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.DepartmentBean

/**
 * Uses whatever row layout the caller passes, which must contain tv_title.
 */
class DepartmentListAdapter(layoutResId: Int, data: List<DepartmentBean>) :
    BaseQuickAdapter<DepartmentBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DepartmentBean) {
        helper.setText(R.id.tv_title, item.title)
    }
}
