/*
 * Clock-in row click handler, which ClockInItemContent creates for each row.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class OpenClockInDrawerAction(
    private val hostVM: HostViewModel,
    private val context: Context
) : (PatrolscopeBean) -> Unit {
    override fun invoke(clockInBean: PatrolscopeBean) {
        // The context captured at construction is passed, together with the tapped bean, to the
        // host view model.
        hostVM.openClockInDrawer(context, clockInBean)
    }
}
