/*
 * Sizes and places the adapter's windows as an equal square grid. The adapter owns the windows and
 * the page state. This group reads windowMode and each window's index during measure and layout,
 * and the adapter calls requestLayout after every page change.
 */
package com.hikvision.open.app.widget.window

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import hik.sdk.demo.R
import kotlin.math.sqrt

/**
 * Play windows laid out as a grid of the adapter's windowMode windows (1 = one, 4 = two by two). Attributes
 * (play_win_group_view): item_max_count windows in all (default 4), window_mode at start (default 1); every window
 * is a preview window.
 */
class WindowGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    val windowGroupAdapter: WindowGroupAdapter

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.play_win_group_view)
        val itemMaxCount = array.getInt(R.styleable.play_win_group_view_item_max_count, 4)
        val windowMode = array.getInt(R.styleable.play_win_group_view_window_mode, 1)
        array.recycle()
        windowGroupAdapter = WindowGroupAdapter(this, itemMaxCount, windowMode)
        // The constructor only creates and adds the windows. setWindowMode then hides every window
        // not on page 0 before the first layout.
        windowGroupAdapter.setWindowMode(windowMode)
    }

    /**
     * Selects the first window of the shown page.
     */
    fun selectedCurrFirstWindow() {
        // With four windows a page, page 1 selects index 4.
        windowGroupAdapter.setSelected(windowGroupAdapter.currentPage * windowGroupAdapter.windowMode)
    }

    /**
     * Columns are the square root of the mode: 4 gives 2 and 1 gives 1. The floor of 1 keeps the
     * width and height divisions off zero.
     */
    private val columns get() = sqrt(windowGroupAdapter.windowMode.toFloat()).toInt().coerceAtLeast(1)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
        val columns = columns
        val childWidth = MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY)
        val childHeight = MeasureSpec.makeMeasureSpec(height / columns, MeasureSpec.EXACTLY)
        windowGroupAdapter.windowItemStructAllList.forEach {
            if (it.visibility != View.GONE) it.measure(childWidth, childHeight)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val columns = columns
        val childWidth = (r - l) / columns
        val childHeight = (b - t) / columns
        windowGroupAdapter.windowItemStructAllList.forEach {
            if (it.visibility == View.GONE) return@forEach
            // Example with mode 4 on page 1: index 6 gives position 2, so column 0 and row 1,
            // placing the window at left 0 and top childHeight.
            val position = it.index % windowGroupAdapter.windowMode
            val left = position % columns * childWidth
            val top = position / columns * childHeight
            it.layout(left, top, left + childWidth, top + childHeight)
        }
    }
}
