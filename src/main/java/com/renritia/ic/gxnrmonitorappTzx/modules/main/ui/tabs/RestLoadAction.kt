/*
 * Adapts a page number to ClockInViewModel.restLoad so that it can be passed wherever an (Int) ->
 * Unit is expected.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ClockInViewModel

internal class RestLoadAction(
    private val clockInViewModel: ClockInViewModel
) : (Int) -> Unit {
    override fun invoke(page: Int) {
        clockInViewModel.restLoad(page)
    }
}
