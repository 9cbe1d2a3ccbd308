/*
 * Callback that only reloads the host's tab data, leaving the bottom drawer as it is.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

class RestTabDataAction(private val hostVM:HostViewModel) :()->Unit{
    override fun invoke() {
        hostVM.restLoadTabData()
    }
}
