/*
 * A no-argument callback that closes the host view model's bottom drawer each time it is invoked.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * 关闭底部弹出卡
 * */
internal class AdduceReportPageCloseDrawer(
    private val hostVM: HostViewModel
):Function0<Unit> {
	override fun invoke() {
		hostVM.closeBottomDrawer()
	}
}
