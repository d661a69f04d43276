/*
 * Binds a question row by its title alone.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.QuestionChapterBean

/** Questions of a chapter, by title (the subject's when the question has none). */
class QuestionListAdapter(layoutResId: Int, data: List<QuestionChapterBean>) :
    BaseQuickAdapter<QuestionChapterBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: QuestionChapterBean) {
        // The fallback applies only when title is null; an empty title is shown as it is, leaving
        // the row blank.
        helper.setText(R.id.tv_title, item.title ?: item.subject_title)
    }
}
