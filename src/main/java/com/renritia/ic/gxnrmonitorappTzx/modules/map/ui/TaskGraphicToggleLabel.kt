/*
 * Renders a fixed, extra-bold caption for the control that hides or shows the task graphics, and
 * can only be called inside a RowScope.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.TaskGraphicToggleLabel() {
    Text(
        text = "隐藏/显示任务图斑",
        fontWeight = FontWeight.ExtraBold
    )
}
