/*
 * Fills a lazy list with one row per warning that the WarningViewModel currently holds, and
 * returns how many rows it added.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.lazy.LazyListScope
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.WarningViewModel

internal class WarningListItems(private val hostVM: HostViewModel) :
    Function2<LazyListScope, WarningViewModel, Int> {
    override fun invoke(refreshLazyColumn: LazyListScope, it: WarningViewModel): Int {
        // The flow's current value is read once, so the count and every row's lookup use the same
        // list even if the flow later emits; for example, 3 warnings give rows 0 to 2 and a return
        // of 3.
        val value = it.warningFlow.value
        refreshLazyColumn.items(
            count = value.size,
            itemContent = { WarningItemContent(hostVM, value)(this, it) }
        )
        return value.size
    }
}
