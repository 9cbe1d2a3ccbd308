package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * Closes the bottom drawer without reloading any data.
 */
internal class CloseBottomDrawerAction(private val hostVM: HostViewModel) : Function0<Unit> {
    override fun invoke() {
        hostVM.closeBottomDrawer()
    }
}
