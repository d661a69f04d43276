/*
 * Takes comment text in a dialog and posts it through CommentAddModelImpl with the goods_sn and
 * directory id from its arguments, then closes itself on success. Callers chain instance(goodsSn,
 * directoryId), set the dismiss listener and show the dialog. onDismiss passes every close to that
 * listener, whether the comment was posted or the dialog was cancelled, so the caller can refresh.
 */
package com.example.myyk.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.example.myyk.R
import com.example.myyk.model.impl.CommentAddModelImpl
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_publish_comment.*

/** Writes a comment on a course (directoryId -1) or on the directory item directoryId of the series goodsSn. */
class PublishCommentFragment : DialogFragment() {
    interface DismissListener {
        fun onDismiss()
    }

    private var dismissListener: DismissListener? = null

    fun instance(goodsSn: String, directoryId: Int): PublishCommentFragment {
        arguments = Bundle().apply {
            putString("goods_sn", goodsSn)
            putInt("directory_id", directoryId)
        }
        return this
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_publish_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_publish.setOnClickListener {
            // The context is captured when the button is pressed, and the toasts in the reply
            // callbacks use that same context.
            val context = requireContext()
            val content = et_content.text.toString().trim()
            // Trimmed text that is empty, such as spaces only, posts nothing and shows a toast
            // instead.
            if (content.isEmpty()) return@setOnClickListener ToastUtil.showShortToast(context, "请输入评论内容")
            CommentAddModelImpl().load(object : OnLoadListener<String> {
                override fun onSuccess(success: String) {
                    ToastUtil.showShortToast(context, "评论成功")
                    // The state-loss variant lets the close go through even if the reply arrives
                    // after the host has saved its state.
                    dismissAllowingStateLoss()
                }

                override fun onError(msg: String?) {
                    ToastUtil.showShortToast(context, msg)
                }

                override fun networkError() {}
            }, requireArguments().getString("goods_sn")!!, requireArguments().getInt("directory_id"), content)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }
}
