/*
 * Draws the statistics block of a lazy list item by passing the HostViewModel held at construction
 * to Statistics.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

class MyStatisticsItem(
    private val hostVM: HostViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {

        Statistics(hostVM)
    }
}
