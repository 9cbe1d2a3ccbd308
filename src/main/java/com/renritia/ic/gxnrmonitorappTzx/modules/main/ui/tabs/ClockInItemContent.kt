/*
 * Composes one clock-in list row: ClockInItem draws the bean at the index, and a tap opens the
 * clock-in drawer through the host view model.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class ClockInItemContent(
    private val clockIns: List<PatrolscopeBean>,
    private val hostVM: HostViewModel,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = ClockInItem(
        clockInBean = clockIns[index],
        onClick = OpenClockInDrawerAction(hostVM, context)
    )
}
