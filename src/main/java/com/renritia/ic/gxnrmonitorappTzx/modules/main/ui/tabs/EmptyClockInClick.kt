/*
 * No-op bean click handler: it accepts a PatrolscopeBean, ignores it and returns Unit.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean

internal object EmptyClockInClick : (PatrolscopeBean) -> Unit {
    override fun invoke(patrolscope: PatrolscopeBean) = Unit
}
