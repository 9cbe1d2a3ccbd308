/*
 * Renders one row of the warning list: the lazy list calls invoke with a row index, which picks
 * that warning from the captured list and shows it through WarningItem with a drawer-opening click
 * action.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class WarningItemContent(
    private val hostVM: HostViewModel,
    private val warnings: List<WarningBeen>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        WarningItem(
            hostVM,
            warnings[index],
            OpenWarningDrawerAction(hostVM)//打开抽屉
        )
    }
}
