// PLACEHOLDER: stands in for classes another issue writes (or a first-commit file still on <left.out>), so
// that the build compiles meanwhile. The issue that writes the real class deletes its line(s) here; the
// whole folder goes once every issue has landed.
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.model.entity.InformationListBean

class InformationListAdapter(layoutResId: Int, data: List<InformationListBean>?) :
    BaseQuickAdapter<InformationListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: InformationListBean) {}
}
