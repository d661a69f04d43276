/*
 * Shows a two-button alert whose message and button labels are chosen by the int kind stored in
 * the fragment's arguments, and passes each button press to a listener set by the caller.
 * instance(kind) stores the kind and returns the same fragment, so a caller can chain it, set the
 * listeners and then show the dialog. onCreateDialog builds the alert from those arguments each
 * time it runs.
 */
package com.example.myyk.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.example.myyk.util.Constants

/**
 * A question with a yes and a no, by kind (Constants' dialog kinds): buy the series, buy after a trial, fill in
 * the information form (required, or one that can be skipped).
 */
class MyDialogFragment : DialogFragment() {
    interface OnClickListener {
        fun click()
    }

    interface OnCancelClickListener {
        fun cancel()
    }

    /**
     * These live only in fields, not in the arguments, so a dialog the system recreates has no
     * listeners and its buttons only close it.
     */
    private var clickListener: OnClickListener? = null
    private var cancelListener: OnCancelClickListener? = null

    fun instance(type: Int): MyDialogFragment {
        arguments = Bundle().apply { putInt("type", type) }
        return this
    }

    fun setClickListener(listener: OnClickListener) {
        clickListener = listener
    }

    fun setOnCancelClickListener(listener: OnCancelClickListener) {
        cancelListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A kind that matches no case, SKIP_INFORMATION_COLLECT included, falls to the skippable
        // form. Each array holds the message, then the positive label, then the negative label.
        val texts = when (requireArguments().getInt("type")) {
            Constants.NOT_SALE_FREE_FINISH -> arrayOf("该课程需购买系列课后观看", "购买系列课", "取消")
            Constants.VIDEO_COMPLETE_BUY -> arrayOf("试看已结束，购买后可观看完整课程", "立即购买", "取消")
            Constants.VIDEO_COMPLETE_BUY_DIRCTORY -> arrayOf("试看已结束，购买系列课后可观看完整课程", "立即购买", "取消")
            Constants.MUST_INFORMATION_COLLECT -> arrayOf("观看前请先填写信息收集表", "去填写", "取消")
            else -> arrayOf("观看前可填写信息收集表", "去填写", "跳过")
        }
        return AlertDialog.Builder(requireContext()).setMessage(texts[0])
            .setPositiveButton(texts[1]) { _, _ -> clickListener?.click() }
            .setNegativeButton(texts[2]) { _, _ -> cancelListener?.cancel() }
            .create()
    }
}
