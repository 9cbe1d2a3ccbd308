package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * 页面的内容
 */
@Composable
internal fun LoginBody() {
    // Body of the LoginScaffold scaffold. The caller supplies theme and scaffold.
    Content()
}
