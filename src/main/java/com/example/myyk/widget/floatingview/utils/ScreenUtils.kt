/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.example.myyk.widget.floatingview.utils

import android.content.Context

object ScreenUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
