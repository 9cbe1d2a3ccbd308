package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * 页面的内容
 */
@Composable
internal fun ResetPwdBody() {
    // Body of the ResetPwdScaffold scaffold. The caller supplies the toolbar and theme.
    ResetPwdForm()
}
