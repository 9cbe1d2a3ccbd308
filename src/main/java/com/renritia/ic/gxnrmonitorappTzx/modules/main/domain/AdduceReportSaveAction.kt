/*
 * A save callback that changes no state when invoked.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

internal object AdduceReportSaveAction : () -> Unit {
    override fun invoke() {
        // intentionally does nothing
    }

}
