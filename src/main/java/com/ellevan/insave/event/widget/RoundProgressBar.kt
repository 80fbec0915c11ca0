/*
 * Draws a full gray ring, and over it a white arc from the top, clockwise, sweeping the progress
 * share of 360 degrees. Setting progress clamps the value and asks for a redraw.
 */
package com.ellevan.insave.event.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise with the download's progress (0..100). */
class RoundProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    var progress = 0
        set(value) {
            // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The 4 px inset is more than half the 6 px stroke, so the ring stays inside the view.
        bounds.set(4f, 4f, width - 4f, height - 4f)
        paint.color = Color.GRAY
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        // The arc starts at -90, the top. Progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(bounds, -90f, 360f * progress / 100, false, paint)
    }
}
