package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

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
 * Shows the warning list for a tab page, sized from the drawer state.
 */
internal class WarningTabColumn(
    private val animatableState: BottomDrawerState,
    private val contentH: Dp,
    private val hostVM: HostViewModel
) {

    @Composable
    operator fun invoke(scope: ColumnScope, page: Int) {
        // In the Reset drawer state the list gets the fixed height contentH. In any other state it
        // fills all available space. The page index is not used.
        // The list is read only to subscribe: the page recomposes whenever it changes.
        hostVM.warningViewModel.warningFlow.collectAsState().value
        RefreshLazyColumn(
            modifier = if (animatableState == BottomDrawerState.Reset)
                Modifier
                    .fillMaxWidth()
                    .height(contentH)
            else Modifier.fillMaxSize(),
            content = WarningListItems(hostVM),
            refreshLazyColumnVm = hostVM.warningViewModel
        )
    }
}
