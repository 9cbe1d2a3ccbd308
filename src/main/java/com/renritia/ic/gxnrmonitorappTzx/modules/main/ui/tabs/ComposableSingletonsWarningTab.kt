/*
 * Keeps three fixed label lambdas on a singleton object, so each one is built once and the same
 * instance is passed wherever it is used.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Three RowScope labels that share one style: white, 16 sp, extra bold. Change all three together
 * so they keep matching.
 */
object ComposableSingletonsWarningTab {
    /**
     * Text is 属于问题. It takes a RowScope receiver so it can be passed directly as a Button's
     * content slot.
     */
    internal val isProblemLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "属于问题",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }

    /**
     * Text is 不是问题, the counterpart of isProblemLabel.
     */
    internal val notProblemLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "不是问题",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }

    /**
     * Text is 打开问题. OperationButtons writes the same words inline at 12 sp rather than using this
     * label.
     */
    internal val openProblemLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "打开问题",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}
