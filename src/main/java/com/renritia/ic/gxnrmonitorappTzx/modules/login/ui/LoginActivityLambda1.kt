package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * logo
 */
@Composable
internal fun LoginActivityLambda1() {
    // Body of the LoginActivityLambda4 scaffold. It shows Logo rather than Content.
    Logo()
}
