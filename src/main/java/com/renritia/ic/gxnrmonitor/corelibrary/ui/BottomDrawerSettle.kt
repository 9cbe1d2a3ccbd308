/*
 * Release handler for the drawer: it sets openAnimatable to true, then picks the next
 * BottomDrawerState from the current state and offsetY, switching only when the drawer moved at
 * least offsetAnchor from that state's anchor.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.compose.runtime.MutableState
import kotlin.math.abs

/**
 * 松开手指后，标记 openAnimatable，并根据 offsetY 与阈值决定 Reset/Up/Down。
 */
class BottomDrawerSettle(
    private val initAnchor: Float,
    private val offsetAnchor: Float,
    private val bottomH: Float,
    private val openAnimatable: MutableState<Boolean>,
    private val animatableState: MutableState<BottomDrawerState>,
    private val offsetY: MutableState<Float>,
) : () -> Unit {

    override operator fun invoke() {
        openAnimatable.value = true
        when (animatableState.value) {
            BottomDrawerState.Reset -> {
                // A negative temp means the drawer sits above initAnchor; e.g. initAnchor 400,
                // offsetAnchor 100, offsetY 280 give -120, so Up.
                val temp = offsetY.value - initAnchor
                if (temp < 0) {
                    animatableState.value =
                        if (abs(temp) >= offsetAnchor) BottomDrawerState.Up else BottomDrawerState.Reset
                } else {
                    animatableState.value =
                        if (abs(temp) >= offsetAnchor) BottomDrawerState.Down else BottomDrawerState.Reset
                }
            }

            // From Up the anchor is 0, so moving offsetAnchor or more down returns to Reset.
            BottomDrawerState.Up -> {
                animatableState.value =
                    if (abs(offsetY.value - 0) >= offsetAnchor) BottomDrawerState.Reset else BottomDrawerState.Up
            }

            // From Down the anchor is bottomH; e.g. bottomH 900, offsetY 780, offsetAnchor 100
            // give 120, so Reset.
            BottomDrawerState.Down -> {
                animatableState.value =
                    if (abs(bottomH - offsetY.value) >= offsetAnchor) BottomDrawerState.Reset else BottomDrawerState.Down
            }
        }
    }
}
