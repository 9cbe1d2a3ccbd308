/*
 * Renders the clock-in button's caption as bold white 16sp text, picked from the bean's checkin
 * flag.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean

internal class ClockInButtonLabel(
    private val patrolscope: PatrolscopeBean
) {

    @Composable
    operator fun invoke(scope: RowScope) = Text(
        text = if (patrolscope.checkin == 1) "更新打卡" else "打卡",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.ExtraBold
    )
}
