/*
 * Binds the host's problem view model so that its restLoad can be passed around as an Int
 * callback.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class ProblemTabRestLoad(
    private val hostVM: HostViewModel
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        hostVM.problemViewModel.restLoad(p1)
    }

}
