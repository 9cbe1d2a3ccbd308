/*
 * Adapts HostViewModel.openWarningDrawer into a (WarningBeen) -> Unit callback; WarningItemContent
 * passes one to each list row, so clicking a row hands that row's warning to the host view model.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class OpenWarningDrawerAction(private val hostVM: HostViewModel) : (WarningBeen) -> Unit {
    override fun invoke(warning: WarningBeen) {
        hostVM.openWarningDrawer(warning)
    }
}
