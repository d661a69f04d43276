package com.example.myyk.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object Utils {
    /** The shop's theme colour as "#RRGGBB", stored with the shop data; the app's primary colour until then. */
    fun getThemeColor(context: Context): String = PrefUtil.getThemeColor(context).ifEmpty { "#1E88E5" }

    /** Recolours a view whose background is a shape drawable. */
    fun setViewColor(view: View, color: String) {
        (view.background.mutate() as GradientDrawable).setColor(Color.parseColor(color))
    }

    /** Gives a view whose background is a shape drawable a stroke of [width] dp. */
    fun setViewStrokeColor(view: View, width: Int, color: String) {
        (view.background.mutate() as GradientDrawable).setStroke(dip2px(view.context, width.toFloat()), Color.parseColor(color))
    }

    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Wraps server HTML into a page that fits the screen width, images included. */
    fun getHtmlData(bodyHTML: String?): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
            "<style>img{max-width:100% !important;height:auto !important;}body{word-wrap:break-word;}</style></head>" +
            "<body>" + (bodyHTML ?: "") + "</body></html>"

    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun closeInput(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun getWechatAppId(context: Context): String = PrefUtil.getWechatAppId(context)
}
