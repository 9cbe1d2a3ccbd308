/*
 * Click handler that closes the bottom drawer by calling closeBottomDrawer on the host view model.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class CloseBottomDrawerAction(
    private val hostVM: HostViewModel
) : () -> Unit {
    override fun invoke() = hostVM.closeBottomDrawer()
}
