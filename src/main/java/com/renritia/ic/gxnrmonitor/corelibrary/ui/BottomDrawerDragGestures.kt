/*
 * Runs Compose drag detection with BottomDrawerNoopDrag as onDrag, so drag deltas are dropped.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 拦截拖拽手势，但不做任何处理。
 */
suspend fun PointerInputScope.detectBottomDrawerDrag() {
    detectDragGestures(onDrag = BottomDrawerNoopDrag)
}
