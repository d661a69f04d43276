/*
 * Shows a centred vertical stack of an image, a title, a tip and a button text for an empty list;
 * noData fills or hides each part, and setListener makes the whole view answer a tap.
 */
package com.example.myyk.widget

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.myyk.R

/**
 * The "nothing here" view of a list: an image, a title, a tip and a button text; -1 leaves one out.
 * A tap on it runs the listener.
 */
class LoadingView(context: Context) : LinearLayout(context) {
    private val image = ImageView(context)
    private val title = TextView(context)
    private val tips = TextView(context)
    private val button = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        title.setTextColor(ContextCompat.getColor(context, R.color.color_666))
        tips.setTextColor(ContextCompat.getColor(context, R.color.color_999))
        button.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        for (view in listOf(image, title, tips, button)) addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Each argument is a resource id, or -1 to hide that part: noData(img, title, -1, -1) shows
     * only the image and the title.
     */
    fun noData(imgRes: Int, titleRes: Int, tipsRes: Int, btnRes: Int) {
        if (imgRes == -1) image.visibility = GONE else image.setImageResource(imgRes)
        for ((view, res) in listOf(title to titleRes, tips to tipsRes, button to btnRes)) {
            if (res == -1) view.visibility = GONE else view.setText(res)
        }
    }

    fun setListener(listener: () -> Unit) {
        // The listener goes on the whole view, so a tap anywhere on it runs it, not only a tap on
        // the button text.
        setOnClickListener { listener() }
    }
}
