package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * logo
 */
@Composable
internal fun LoginLogoBody() {
    // Body of the LoginLogoScaffold scaffold. It shows Logo rather than Content.
    Logo()
}
