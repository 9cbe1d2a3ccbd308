package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * The index must be below problems.size. A fresh ProblemReportOpener is built for each item on
 * every composition.
 */
internal fun ProblemItemsContent(
    hostVM: HostViewModel,
    problems: List<ReportBean>,
    context: Context
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    ProblemItem(hostVM,problems[index], ProblemReportOpener(hostVM,context)
    )
}
