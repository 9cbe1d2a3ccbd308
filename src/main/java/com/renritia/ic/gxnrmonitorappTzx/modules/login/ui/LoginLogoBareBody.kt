/*
 * Calls Logo directly, so the caller must supply any theme or scaffold.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * logo
 */
@Composable
internal fun LoginLogoBareBody() {
    Logo()
}
