/*
 * Composable slot that passes the current drawer state and a height derived from the screen to
 * content.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BottomDrawerContentSlot(
    animatableState: MutableState<BottomDrawerState>,
    headHDp: Float,
    content: @Composable (BottomDrawerState, Dp) -> Unit,
) {
    // The height is half the screen minus headHDp plus 10; e.g. screenHeightDp 800 and headHDp 100
    // give 310.dp.
    content(
        animatableState.value,
        (LocalConfiguration.current.screenHeightDp.toFloat() / 2 - headHDp + 10).dp,
    )
}
