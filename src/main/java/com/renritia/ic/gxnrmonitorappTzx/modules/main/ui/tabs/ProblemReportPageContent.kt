/*
 * Renders one rounded button per problem type from the system view model's problemTypes flow. The
 * button whose dictValue equals the report view model's selected type is highlighted. Both flows
 * are collected as state, so a change to the list or the selection recomposes every button. A
 * click runs a SelectProblemTypeAction built from the report view model and that type. Each button
 * and its label read the same selection snapshot.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.lineGrayColor
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemReportViewModel

/**
 * The returned lambda has no layout scope, so the buttons go straight into the container that
 * invokes it. An empty dataList emits no buttons.
 */
internal fun ProblemReportPageContent(
    reportViewModel: ProblemReportViewModel,
    hostVM: HostViewModel,
): @Composable () -> Unit = {
    val curProblemType =
        reportViewModel.selectProblemTypeFlow.collectAsState().value
    hostVM.systemViewModel.problemTypes.collectAsState().value.dataList.forEach {
        // The background test must stay the same dictValue comparison used in
        // ProblemReportPageButtonText, or the white selected label would sit on a white background.
        Button(
            onClick = SelectProblemTypeAction(reportViewModel, it),
            modifier = Modifier
                .height(50.dp)
                .padding(4.dp),
            elevation = null,
            shape = RoundedCornerShape(size = 22.dp),
            border = BorderStroke(1.dp, lineGrayColor),

            colors =
                if (curProblemType.dictValue==it.dictValue)ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue)
                else ButtonDefaults.buttonColors(backgroundColor = Color.White),

            content = ProblemReportPageButtonText(curProblemType, it)
        )
    }
}
