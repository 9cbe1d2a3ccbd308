package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * 页面的内容
 */
@Composable
internal fun RegisterBody() {
    // Body of the RegisterScaffold scaffold. The caller supplies the toolbar and theme.
    RegisterForm()
}
