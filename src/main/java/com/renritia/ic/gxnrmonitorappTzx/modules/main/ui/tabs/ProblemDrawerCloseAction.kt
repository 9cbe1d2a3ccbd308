/*
 * Callback that only closes the host's bottom drawer, without reloading tab data.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

class ProblemDrawerCloseAction(private val hostVM:HostViewModel):()->Unit {
    override fun invoke() {
        hostVM.closeBottomDrawer()
    }
}
