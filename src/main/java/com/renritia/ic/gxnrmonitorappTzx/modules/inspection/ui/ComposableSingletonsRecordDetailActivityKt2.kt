package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Label of a delete button.
internal val recordDetailLambda2: @Composable RowScope.() -> Unit = {
    Text("删除", fontWeight = FontWeight.ExtraBold)
}
