package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * 页面的内容
 */
@Composable
internal fun RegisterBareBody() {
    // Renders RegisterForm bare. Any scaffold or theme must come from the caller.
    RegisterForm()
}
