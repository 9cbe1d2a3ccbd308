package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * Closes the bottom drawer only, with no data reload.
 */
class CloseBottomDrawerAction(private val hostVM:HostViewModel):()->Unit {
    override fun invoke() {
        hostVM.closeBottomDrawer()
    }
}
