/*
 * Adds one lazy-list row per bean in the view model's current clock-in list and returns the row
 * count.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ClockInViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class ClockInListBuilder(
    private val hostVM: HostViewModel,
    private val context: Context
) : (LazyListScope, ClockInViewModel) -> Int {
    override fun invoke(scope: LazyListScope, it: ClockInViewModel): Int {
        val items = it.clockInsFlow.value
        scope.items(
            count = items.size,
            itemContent = { ClockInItemContent(items, hostVM, context)(this, it) }
        )
        return items.size
    }
}
