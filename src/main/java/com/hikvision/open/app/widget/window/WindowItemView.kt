package com.hikvision.open.app.widget.window

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import hik.sdk.demo.R

/**
 * One window of a WindowGroup. A tap selects it, then calls the single-click listener with this window's index and
 * the index that was selected before the tap. A double tap, when enabled, switches between this window alone and
 * four windows. The selected window has a border while several are shown.
 */
open class WindowItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var index = 0
        internal set
    internal var adapter: WindowGroupAdapter? = null
    internal var doubleClickEnable = true

    /**
     * Whether this window is on the shown page. Subclasses stop or start again their work when it changes.
     */
    open var userVisibleHint = false

    private var singleClickListener: ((index: Int, currentIndex: Int) -> Unit)? = null
    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = ContextCompat.getColor(context, R.color.colorAccent)
    }
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent) = !doubleClickEnable && performClick()

        override fun onSingleTapConfirmed(e: MotionEvent) = doubleClickEnable && performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val adapter = adapter ?: return false
            if (!doubleClickEnable) return false
            adapter.setSelected(index)
            adapter.setWindowMode(if (adapter.windowMode == 1) 4 else 1)
            return true
        }
    })

    init {
        setWillNotDraw(false)
    }

    fun setOnSingleClickListener(listener: (index: Int, currentIndex: Int) -> Unit) {
        singleClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent) = gestureDetector.onTouchEvent(event)

    override fun performClick(): Boolean {
        super.performClick()
        val currentIndex = adapter?.currentIndex ?: index
        adapter?.setSelected(index)
        singleClickListener?.invoke(index, currentIndex)
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (isSelected && adapter?.windowMode != 1) {
            canvas.drawRect(2f, 2f, width - 2f, height - 2f, borderPaint)
        }
    }
}
