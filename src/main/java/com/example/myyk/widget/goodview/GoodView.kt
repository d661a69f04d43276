/*
 * Shows a red text in a popup just above a view, moves it up by twice its height while it fades
 * over 800 ms, then dismisses the popup.
 */
package com.example.myyk.widget.goodview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A short text (such as "+5") that rises from a view and fades away.
 */
class GoodView(context: Context) : PopupWindow(context) {
    private val textView = TextView(context)

    init {
        textView.setTextColor(Color.RED)
        textView.textSize = 18f
        contentView = textView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(null)
        // With no background drawable, the popup shows only the text. Because it is not touchable,
        // touches pass through to the window behind.
        isTouchable = false
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun show(v: View) {
        textView.measure(0, 0)
        val rise = textView.measuredHeight * 2
        textView.setPadding(0, rise, 0, 0)
        // The x offset centres the text over v. The y offset lifts the padded popup above v's top,
        // so the text starts just above v and rises through the padding.
        showAsDropDown(v, (v.width - textView.measuredWidth) / 2, -v.height - textView.measuredHeight - rise)
        textView.animate().translationY(-rise.toFloat()).alpha(0f).setDuration(800)
            .withEndAction { dismiss() }.start()
    }
}
