package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * 页面的内容
 */
@Composable
internal fun RegisterActivityLambda1() {
    // Body of the RegisterActivityLambda2 scaffold. The caller supplies the toolbar and theme.
    RegisterForm()
}
