/*
 * Stand-in for DLRoundMenuView (com.dlong.rep.dlroundmenuview, a round direction pad; not served): a small View
 * that draws a ring with four arrows around a centre button and tells its listener, for each touch event, which
 * part is touched: 0 up, 1 right, 2 down, 3 left, -1 the centre.
 */
package com.dlong.rep.dlroundmenuview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min

class DLRoundMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnMenuTouchListener {
        fun OnTouch(event: MotionEvent?, position: Int)
    }

    private var listener: OnMenuTouchListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnMenuTouchListener(listener: OnMenuTouchListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = event.x - width / 2f
        val dy = event.y - height / 2f
        val position = when {
            hypot(dx, dy) < radius() / 3 -> -1
            abs(dy) >= abs(dx) -> if (dy < 0) 0 else 2
            else -> if (dx > 0) 1 else 3
        }
        listener?.OnTouch(event, position)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val r = radius()
        paint.color = Color.parseColor("#74B32A")
        canvas.drawCircle(cx, cy, r, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(cx, cy, r / 3, paint)
        val a = r / 6
        for (i in 0 until 4) {
            canvas.save()
            canvas.rotate(90f * i, cx, cy)
            canvas.drawPath(Path().apply {
                moveTo(cx, cy - r + a)
                lineTo(cx - a, cy - r + 2 * a)
                lineTo(cx + a, cy - r + 2 * a)
                close()
            }, paint)
            canvas.restore()
        }
    }

    private fun radius() = min(width, height) / 2f
}
