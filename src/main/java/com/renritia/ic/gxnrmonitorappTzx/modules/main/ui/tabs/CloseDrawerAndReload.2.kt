package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class CloseDrawerAndReload(private val hostVM: HostViewModel) : Function1<NetBeen<AdduceBean>, Unit> {
    /**
     * The network result is ignored. The drawer closes before the tab data reloads.
     */
    override fun invoke(it: NetBeen<AdduceBean>) {
        hostVM.closeBottomDrawer()//关闭抽屉
        hostVM.restLoadTabData()//重新加载数据
    }
}
