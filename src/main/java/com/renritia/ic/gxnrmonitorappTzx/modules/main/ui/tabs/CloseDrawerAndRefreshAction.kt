/*
 * Callback that closes the host's bottom drawer, reloads the tab data, then calls the home view
 * model's patrol path notification, in that order.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

class CloseDrawerAndRefreshAction(private val hostVM:HostViewModel):()->Unit {
    override fun invoke() {
        hostVM.closeBottomDrawer()
        hostVM.restLoadTabData()
        hostVM.homeViewModel.notifyPatrolPath()
    }
}
