/*
 * Drag callback that shifts offsetY by each vertical delta and keeps it between statusBarH and
 * bottomH.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * 根据拖拽位移更新 offsetY，并将其限制在 statusBarH 与 bottomH 之间。
 */
class BottomDrawerDragListener(
    private val statusBarH: Int,
    private val bottomH: Float,
    private val offsetY: MutableState<Float>,
) : (PointerInputChange, Offset) -> Unit {

    override operator fun invoke(
        change: PointerInputChange,
        dragAmount: Offset,
    ) {
        // The change is marked consumed before offsetY moves.
        change.consume()
        offsetY.value = offsetY.value + dragAmount.y
        // Example: statusBarH 24, offsetY 30 and dy -10 give 20, raised to 24; bottomH caps the
        // other end.
        if (offsetY.value <= statusBarH) offsetY.value = statusBarH.toFloat()
        if (offsetY.value >= bottomH) offsetY.value = bottomH
    }
}
