/*
 * Shows a bottom sheet where the user picks one bank from a list passed in through the fragment
 * arguments. newInstance stores the list under "list", and onCreate copies it into the list that
 * the adapter reads. Tapping a row marks only that row checked and remembers its position.
 * Complete sends that position to the listener and closes the sheet, while cancel only closes it.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.myyk.R
import com.example.myyk.model.entity.BankListBean
import com.example.myyk.ui.adapter.BankAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class WithdrawalTypeFragment : BottomSheetDialogFragment() {
    /**
     * The adapter holds this same list, so isCheck changes made in the click handler show after
     * the adapter is notified.
     */
    private val list = mutableListOf<BankListBean>()

    interface OnWithdrawalTypeClickListener {
        fun onWithdrawalTypeClick(position: Int)
    }

    private var listener: OnWithdrawalTypeClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the sheet gets this theme.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        arguments?.let {
            val arrayList = it.getParcelableArrayList<BankListBean>("list")
            list.addAll(arrayList!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_withdrawal_type, container, false)
        // Starts at the row checked before (else 0), so pressing complete without tapping a row
        // reports the row shown checked (or the first bank).
        var typePosition = maxOf(0, list.indexOfFirst { it.isCheck == 1 })
        root?.let {
            it.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                LinearLayoutManager(context)
            val adapter = BankAdapter(R.layout.item_bank, list)
            it.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            // Example: with three banks, tapping position 2 sets isCheck to 0, 0, 1 and
            // typePosition to 2, so exactly one row stays checked.
            adapter.setOnItemClickListener { adapter, view, position ->
                typePosition = position
                for (i in 0 until list.size) {
                    if (i == position) {
                        list[i].isCheck = 1
                    } else {
                        list[i].isCheck = 0
                    }
                }
                // A full refresh is used because both the old and the new checked rows change.
                adapter.notifyDataSetChanged()
            }
            it.findViewById<TextView>(R.id.tv_cancel).run {
                setOnClickListener {
                    dismiss()
                }
            }
            it.findViewById<TextView>(R.id.tv_complete).run {
                setOnClickListener {
                    // If no listener was set, nothing is reported, but the sheet still closes.
                    listener?.onWithdrawalTypeClick(typePosition)
                    dismiss()
                }
            }

        }

        return root
    }

    /**
     * The listener is kept only in this field, so it must be set before complete is tapped.
     */
    fun setOnWithdrawalTypeClickListener(listener: OnWithdrawalTypeClickListener) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(list: ArrayList<BankListBean>): WithdrawalTypeFragment {
            return WithdrawalTypeFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one onCreate reads back.
                    putParcelableArrayList("list", list)
                }
            }
        }
    }
}
