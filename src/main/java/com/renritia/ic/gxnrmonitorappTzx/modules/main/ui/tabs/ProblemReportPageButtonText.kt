/*
 * Builds one problem-type button's label: the item's dictLabel at 16sp, white when its dictValue
 * matches the current type and black otherwise.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen

/**
 * Items are matched by dictValue alone, so items sharing a dictValue are all drawn as selected.
 */
internal fun ProblemReportPageButtonText(
    curProblemType: ProblemTypeBeen.ProblemTypeItem,
    itemProblem: ProblemTypeBeen.ProblemTypeItem,
): @Composable RowScope.() -> Unit = {
    Text(
        itemProblem.dictLabel,
        color = if (curProblemType.dictValue==itemProblem.dictValue) Color.White else Color.Black,
        fontSize = 16.sp
    )
}
