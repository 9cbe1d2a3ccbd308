/*
 * Adapts HostViewModel.closeBottomDrawer into a no-argument function object for use as a callback.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

class CloseDrawer(private val hostVM: HostViewModel): () -> Unit {

    override fun invoke() {
        hostVM.closeBottomDrawer()
    }
}
