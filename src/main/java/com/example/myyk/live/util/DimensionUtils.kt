/*
 * Reads the screen width in pixels from the display metrics of the given context.
 */
package com.example.myyk.live.util

import android.content.Context

object DimensionUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
