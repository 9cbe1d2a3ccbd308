/*
 * Binds a WarningDetailViewModel and a Context into a no-argument callback, so the caller can pass
 * the stored context to openHatomSDK without holding either object itself.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.WarningDetailViewModel

internal class OpenHatomSdkAction(
    private val reportViewModel: WarningDetailViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        reportViewModel.openHatomSDK(context)
    }
}
