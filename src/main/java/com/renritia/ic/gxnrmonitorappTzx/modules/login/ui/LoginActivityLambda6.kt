package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * 页面的内容
 */
@Composable
internal fun LoginActivityLambda6() {
    // Body of the LoginActivityLambda7 scaffold. The caller supplies theme and scaffold.
    Content()
}
