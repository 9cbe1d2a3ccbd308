/*
 * A callback taking an Int that forwards it unchanged to the adduce view model's restLoad to
 * reload the report list.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * 重新加载上报列表
 * */
internal class AdduceTabRestLoad(
    private val hostVM: HostViewModel
):Function1<Int,Unit> {
	override fun invoke(p1: Int) {
		hostVM.adduceViewModel.restLoad(p1)
	}
}
