package com.hikvision.open.app.widget.window

import android.view.View
import com.hikvision.open.app.ui.preview.PlayWindowView

/**
 * The windows of a WindowGroup and which of them are shown: windowMode windows a page (1 or 4), the page
 * currentPage, and the selected window currentWindowItem.
 */
class WindowGroupAdapter(private val group: WindowGroup, itemMaxCount: Int, windowMode: Int) {

    val windowItemStructAllList: List<WindowItemView> = List(itemMaxCount) { i ->
        PlayWindowView(group.context).also {
            it.index = i
            it.adapter = this
            group.addView(it)
        }
    }
    var windowMode = windowMode
        private set
    var currentPage = 0
        private set
    var currentIndex = 0
        private set
    val currentWindowItem: WindowItemView?
        get() = windowItemStructAllList.getOrNull(currentIndex)

    /**
     * Shows the page of the selected window in the new mode.
     */
    fun setWindowMode(windowMode: Int) {
        setPageChangeEvent(currentIndex / windowMode, windowMode)
    }

    /**
     * Shows page [page] of [windowMode] windows; the windows on it are marked visible, the others not.
     */
    fun setPageChangeEvent(page: Int, windowMode: Int) {
        this.windowMode = windowMode
        currentPage = page
        windowItemStructAllList.forEach {
            val shown = it.index / windowMode == page
            it.visibility = if (shown) View.VISIBLE else View.GONE
            it.userVisibleHint = shown
        }
        if (currentIndex / windowMode != page) setSelected(page * windowMode)
        group.requestLayout()
        group.invalidate()
    }

    fun setAllDoubleClickEnable(enable: Boolean) {
        windowItemStructAllList.forEach { it.doubleClickEnable = enable }
    }

    fun setSelected(index: Int) {
        currentIndex = index
        windowItemStructAllList.forEach { it.isSelected = it.index == index }
    }
}
