/*
 * Lists teacher names from a parcelable list argument in a plain alert list and reports the index
 * of the tapped row through a listener. The index refers to the list passed to instance, so the
 * caller looks the teacher up in its own copy of that list.
 */
package com.example.myyk.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.example.myyk.model.entity.TeacherBean

/** The course's teachers by name; a tap reports the teacher's position in the list. */
class TeacherListFragment : DialogFragment() {
    interface OnTeacherClickListener {
        fun onTeacherClick(position: Int)
    }

    private var listener: OnTeacherClickListener? = null

    fun instance(list: ArrayList<TeacherBean>): TeacherListFragment {
        arguments = Bundle().apply { putParcelableArrayList("list", list) }
        return this
    }

    fun setOnTeacherClickListener(listener: OnTeacherClickListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = requireArguments().getParcelableArrayList<TeacherBean>("list")!!
        // Row order follows the list order, so the reported index matches the position in the
        // list.
        return AlertDialog.Builder(requireContext())
            .setItems(list.map { it.teacher_name }.toTypedArray()) { _, which -> listener?.onTeacherClick(which) }
            .create()
    }
}
