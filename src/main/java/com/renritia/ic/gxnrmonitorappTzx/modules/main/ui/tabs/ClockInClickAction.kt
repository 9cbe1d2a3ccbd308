/*
 * Clock-in button click handler that checks the bean id, then passes it with the context and host
 * view model to ClockInViewModel.clockIn.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ClockInViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class ClockInClickAction(
    private val patrolscope: PatrolscopeBean,
    private val context: Context,
    private val hostVM: HostViewModel
) : () -> Unit {
    override fun invoke() {
        // A null id ends here with a toast, so clockIn is never called without an id.
        if (patrolscope.id == null) {
            toast("未获取图斑id")
        } else {
            ClockInViewModel.clockIn(context, hostVM, patrolscope.id!!)
        }
    }
}
