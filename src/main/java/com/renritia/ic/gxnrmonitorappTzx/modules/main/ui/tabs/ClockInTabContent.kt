/*
 * Builds the clock-in tab page as a pull-to-refresh lazy column bound to ClockInViewModel, with
 * its rows supplied by ClockInListBuilder. The page subscribes to the clock-in flow so that list
 * changes recompose it. Its height follows the bottom drawer state given at construction.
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
import androidx.compose.ui.unit.dp
import com.renritia.ic.gxnrmonitor.corelibrary.ui.BottomDrawerState
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumn
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ClockInViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class ClockInTabContent(
    private val animatableState: BottomDrawerState,
    private val contentH: Float,
    private val clockInViewModel: ClockInViewModel,
    private val hostVM: HostViewModel,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: ColumnScope, index: Int) {
        // Read only to subscribe: the page recomposes whenever the list changes.
        clockInViewModel.clockInsFlow.collectAsState().value
        RefreshLazyColumn(
            // In the reset drawer state the list is limited to the content height
            modifier = if (animatableState == BottomDrawerState.Reset) {
                // contentH is used as a dp value, so a contentH of 300 gives a list 300dp tall.
                Modifier
                    .fillMaxWidth()
                    .height(contentH.dp)
            } else Modifier.fillMaxSize(),
            refreshLazyColumnVm = clockInViewModel,
            content = ClockInListBuilder(hostVM, context)
        )
    }
}
