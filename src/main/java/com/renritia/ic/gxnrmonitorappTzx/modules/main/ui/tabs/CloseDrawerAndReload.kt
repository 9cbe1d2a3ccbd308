package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

class CloseDrawerAndReload(private val hostVM: HostViewModel): () -> Unit {

    override fun invoke() {

        // The drawer is closed first, then the tab data is reloaded.
        hostVM.closeBottomDrawer()
        hostVM.restLoadTabData()
    }
}
