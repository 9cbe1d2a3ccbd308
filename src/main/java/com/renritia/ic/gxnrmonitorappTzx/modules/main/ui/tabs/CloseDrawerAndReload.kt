package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

class CloseDrawerAndReload(private val hostVM: HostViewModel): (NetBeen<AdduceBean>) -> Unit {

    override fun invoke(it: NetBeen<AdduceBean>) {

        // The network result is ignored. The drawer is closed first, then the tab data is reloaded.
        hostVM.closeBottomDrawer()
        hostVM.restLoadTabData()
    }
}
