/*
 * Runs one regex pass over the whole string and keeps all other text unchanged; null input gives
 * an empty string.
 */
package com.example.myyk.util

/**
 * Rich text from the server writes colours as rgb(r, g, b); this turns them into #RRGGBB.
 */
object HtmlColorUtil {
    private val RGB = Regex("rgb\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*\\)")

    /**
     * Each channel prints as two upper-case hex digits, for example rgb(255, 0, 16) becomes
     * #FF0010.
     */
    fun changeHtmlColor(html: String?): String = RGB.replace(html ?: "") { m ->
        "#%02X%02X%02X".format(m.groupValues[1].toInt(), m.groupValues[2].toInt(), m.groupValues[3].toInt())
    }
}
