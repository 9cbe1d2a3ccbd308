/*
 * Drag callback object that ignores both the change and the delta; detectBottomDrawerDrag passes
 * it as onDrag.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * 忽略拖拽事件的空回调。
 */
object BottomDrawerNoopDrag : (PointerInputChange, Offset) -> Unit {

    override operator fun invoke(
        change: PointerInputChange,
        dragAmount: Offset,
    ) {
    }
}
