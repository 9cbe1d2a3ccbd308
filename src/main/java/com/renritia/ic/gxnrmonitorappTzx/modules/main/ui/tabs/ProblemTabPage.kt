/*
 * Builds the problem tab: a refreshable lazy column bound to the problem view model, with rows
 * supplied by ProblemListItems. The column has the fixed contentH height while the bottom drawer
 * is in its Reset state and fills the page in any other state.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.renritia.ic.gxnrmonitor.corelibrary.ui.BottomDrawerState
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumn
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * contentH is used only in the Reset state; a new drawer state from the caller switches the
 * modifier on the next composition.
 */
internal fun ProblemTabPage(
    animatableState: BottomDrawerState,
    contentH: Dp,
    hostVM: HostViewModel,
    context: Context
): @Composable ColumnScope.(Int) -> Unit = {
    // Read only to subscribe: the page recomposes whenever the list changes.
    hostVM.problemViewModel.problemsFlow.collectAsState().value
    // Fixed height while the drawer is reset, otherwise fill the whole page
    RefreshLazyColumn(
        if(animatableState==BottomDrawerState.Reset)Modifier
            .fillMaxWidth()
            .height(contentH)
        else Modifier.fillMaxSize(),
        Unit,
        hostVM.problemViewModel,
        ProblemListItems(hostVM,context)
    )
}
