/*
 * Binds a question's options and, for fill-in questions, keeps each typed answer in its option
 * bean. The setters only store showAnswer, hideErrorOptions and activityType, which convert reads
 * to pick colours, so the caller must refresh the adapter for rows to change. Image clicks report
 * the row position to the optional listener.
 */
package com.example.myyk.ui.adapter

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.model.entity.QuestionOptionBean
import com.example.myyk.util.Utils
import com.example.myyk.util.glide.GlideUtil

/**
 * The options of a question: key, text and image; checked ones in the theme colour. Once the answer shows (or in
 * the result view, activityType 5) the right ones are green and wrongly checked ones red, unless wrong ones are
 * hidden. Fill-in blanks (type 5) get an input each, which writes my_answer.
 */
class OptionsAdapter(
    layoutResId: Int,
    data: MutableList<QuestionOptionBean>,
    private val questionType: Int,
    private var activityType: Int
) : BaseQuickAdapter<QuestionOptionBean, BaseViewHolder>(layoutResId, data) {
    interface OnImageClickListener {
        fun onImageClick(position: Int)
    }

    private var imageListener: OnImageClickListener? = null
    /**
     * Only 1 reveals which options are right and wrong.
     */
    private var showAnswer = 0
    private var hideErrorOptions = 0

    fun setOnImageClickListener(listener: OnImageClickListener) {
        imageListener = listener
    }

    fun setShowAnswer(show: Int) {
        showAnswer = show
    }

    fun setHideErrorOptions(hide: Int) {
        hideErrorOptions = hide
    }

    fun setActivityType(type: Int) {
        activityType = type
    }

    override fun convert(helper: BaseViewHolder, item: QuestionOptionBean) {
        val shown = showAnswer == 1 || activityType == 5
        // The first matching case wins, so a correct option gets the right colour even when
        // unchecked. For example, once answers show, the correct row is right-coloured and a
        // checked wrong row is fault-coloured, while hideErrorOptions 1 leaves that checked row
        // black.
        val color = when {
            shown && item.is_correct -> mContext.getColor(R.color.color_option_right)
            shown && item.is_checked && hideErrorOptions == 0 -> mContext.getColor(R.color.color_option_fault)
            item.is_checked && !shown -> Color.parseColor(Utils.getThemeColor(mContext))
            else -> mContext.getColor(R.color.color_black)
        }
        val blank = questionType == 5
        // Fill-in questions number their inputs from 1 by position instead of showing a key.
        helper.setText(R.id.tv_key, if (blank) "${helper.layoutPosition + 1}" else item.key).setTextColor(R.id.tv_key, color)
            .setText(R.id.tv_option, item.option).setTextColor(R.id.tv_option, color)
            .setGone(R.id.tv_option, !blank).setGone(R.id.et_answer, blank).setGone(R.id.iv_img, !item.imgs.isNullOrEmpty())
        val image = helper.getView<ImageView>(R.id.iv_img)
        if (!item.imgs.isNullOrEmpty()) GlideUtil.load(mContext, item.imgs, image)
        // The listener reads layoutPosition at click time, so it gets the current row even after
        // rows move.
        image.setOnClickListener { imageListener?.onImageClick(helper.layoutPosition) }
        if (!blank) return
        val edit = helper.getView<EditText>(R.id.et_answer)
        (edit.tag as? TextWatcher)?.let { edit.removeTextChangedListener(it) }
        edit.setText(item.my_answer)
        edit.setTextColor(color)
        // The input is locked once answers are shown.
        edit.isEnabled = !shown
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                item.my_answer = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
        edit.addTextChangedListener(watcher)
        // Stored so that the next bind of this view can remove it.
        edit.tag = watcher
    }
}
