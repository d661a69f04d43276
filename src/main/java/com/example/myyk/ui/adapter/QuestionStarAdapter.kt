/*
 * Draws one star per row from the difficulty that every item carries.
 */
package com.example.myyk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R

/** Difficulty stars: every item holds the difficulty, and the star at a position below it is lit. */
class QuestionStarAdapter(layoutResId: Int, data: List<Int>?) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        // With difficulty 3 in five rows, positions 0, 1 and 2 get the filled star and 3 and 4 the
        // hollow one.
        helper.setText(R.id.tv_star, if (helper.layoutPosition < item) "★" else "☆")
    }
}
