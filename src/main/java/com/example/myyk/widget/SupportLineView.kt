/*
 * Draws one horizontal line across its middle, in the colour, width, dash style and side insets
 * that setLineStyle sets from dp values.
 */
package com.example.myyk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.example.myyk.util.Utils

/**
 * The home page's divider: a line of [size] dp, [padding] dp in from both sides; style "dashed", "dotted" or solid.
 */
class SupportLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var inset = 0

    fun setLineStyle(style: String, size: Int, padding: Int, color: String) {
        paint.color = Color.parseColor(color)
        paint.strokeWidth = Utils.dip2px(context, size.toFloat()).toFloat()
        val w = paint.strokeWidth
        // Dash lengths follow the stroke width w: dashed draws 3w on and 3w off, dotted w on and w
        // off. A 2 px stroke gives 6 px dashes or 2 px dots.
        paint.pathEffect = when (style) {
            "dashed" -> DashPathEffect(floatArrayOf(w * 3, w * 3), 0f)
            "dotted" -> DashPathEffect(floatArrayOf(w, w), 0f)
            else -> null
        }
        inset = Utils.dip2px(context, padding.toFloat())
        // The view asks for 16 dp more than the line width, so the line has room above and below;
        // requestLayout applies the new height.
        minimumHeight = Utils.dip2px(context, size.toFloat() + 16)
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        canvas.drawLine(inset.toFloat(), y, (width - inset).toFloat(), y, paint)
    }
}
