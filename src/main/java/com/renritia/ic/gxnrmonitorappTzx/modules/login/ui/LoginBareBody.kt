/*
 * Calls Content with no scaffold or theme, so the caller must supply both.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * 页面的内容
 */
@Composable
internal fun LoginBareBody() {
    Content()
}
