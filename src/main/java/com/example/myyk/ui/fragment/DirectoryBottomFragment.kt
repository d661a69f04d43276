/*
 * Builds a bottom sheet listing a series directory entirely in code. instance packs the directory
 * as JSON and the open item's id into the arguments. onCreateView rebuilds the bean and adds one
 * text row per chapter and per item to a scrolling column. Taps go out on EventBus rather than to
 * a callback.
 */
package com.example.myyk.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.example.myyk.R
import com.example.myyk.model.entity.BottomDirectoryItemBean
import com.example.myyk.model.entity.CourseDirectoryBean
import com.example.myyk.model.entity.DirectoryDataBean
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.google.gson.Gson
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * The series' directory (chapters and their items, or a flat list) with the open item marked. A tap on an item
 * posts it as a BottomDirectoryItemBean; one that needs the series bought (is_show 0) only says so.
 */
class DirectoryBottomFragment : BottomSheetDialogFragment() {
    fun instance(parentId: String, currentId: String, bean: DirectoryDataBean): DirectoryBottomFragment {
        arguments = Bundle().apply {
            putString("current_id", currentId)
            // The bean travels as Gson JSON, so it sits in the arguments as a plain string;
            // onCreateView decodes it back into the same class.
            putString("bean", Gson().toJson(bean))
        }
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val bean = Gson().fromJson(requireArguments().getString("bean"), DirectoryDataBean::class.java)
        val currentId = requireArguments().getString("current_id")
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        // Adds each row to the column as it is made and returns it, so item rows can take a click
        // listener.
        fun row(text: String, color: Int) = TextView(context).apply {
            this.text = text
            setTextColor(color)
            setPadding(48, 32, 48, 32)
            list.addView(this)
        }
        // With is_have_lib 1 the data holds chapters; otherwise its items are wrapped in one
        // untitled chapter, so the same loop serves both.
        val chapters = if (bean.is_have_lib == 1) bean.data else listOf(CourseDirectoryBean().apply { goods_list = bean.data })
        for (chapter in chapters) {
            // Chapter titles are grey and take no click; a flat list gets no header row.
            if (bean.is_have_lib == 1) row(chapter.title, context.getColor(R.color.color_999))
            for (item in chapter.goods_list) {
                // currentId may be either a goods_sn or a numeric id, so both are compared; a
                // currentId of "42" marks the item whose id is 42.
                val open = item.goods_sn == currentId || "${item.id}" == currentId
                row(item.title, if (open) Color.parseColor(Utils.getThemeColor(context)) else context.getColor(R.color.color_black))
                    .setOnClickListener {
                        // Returns after the toast, so nothing is posted and the sheet stays open.
                        if (item.is_show == 0) return@setOnClickListener ToastUtil.showShortToast(context, "该课程需要购买系列课后才能观看~")
                        // Carries is_have_lib with the item, so the receiver knows which kind of
                        // directory it came from.
                        EventBus.getDefault().post(BottomDirectoryItemBean(bean.is_have_lib, item))
                        dismiss()
                    }
            }
        }
        // Wrapped in a NestedScrollView so a long directory scrolls inside the sheet.
        return NestedScrollView(context).apply { addView(list) }
    }
}
