/*
 * Turns an index into a call to restLoad on the host's warningViewModel, giving list code a plain
 * (Int) -> Unit callback.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class RestLoadWarningAction(private val hostVM: HostViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        hostVM.warningViewModel.restLoad(index)
    }
}
