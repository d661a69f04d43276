/*
 * Inflates a pay layout and, by the type in its arguments, either offers two payment buttons or
 * turns the first button into a go-pay action for an existing order. The caller chains
 * instance(type), sets the button listener and shows the dialog. The choice reaches the listener
 * as an int code.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.example.myyk.R
import kotlinx.android.synthetic.main.fragment_pay_dialog.*

/**
 * The pay dialog. Type 1 asks for the way to pay (button type 1 WeChat, 2 Alipay); type 2 tells of an
 * unpaid order and goes on to pay it (button type 2).
 */
class PayDialogFragment : DialogFragment() {
    private var listener: OnButtonClickListener? = null

    interface OnButtonClickListener {
        fun onButtonClick(type: Int)
    }

    fun instance(type: Int): PayDialogFragment {
        val bundle = Bundle()
        bundle.putInt("type", type)
        arguments = bundle
        return this
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pay_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments bundle this compares null, so the two-button case runs. In the unpaid
        // case the first view reports 2, the same code the second view reports in the other case,
        // so the listener must know which type it showed.
        if (arguments?.getInt("type") == 2) {
            tv_content.setText(R.string.has_unpaid_order)
            tv_wechat.setText(R.string.go_pay)
            tv_alipay.visibility = View.GONE
            tv_wechat.setOnClickListener { listener?.onButtonClick(2) }
        } else {
            tv_wechat.setOnClickListener { listener?.onButtonClick(1) }
            tv_alipay.setOnClickListener { listener?.onButtonClick(2) }
        }
    }
}
