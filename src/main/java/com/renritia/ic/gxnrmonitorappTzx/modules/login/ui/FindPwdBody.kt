package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * 页面的内容
 */
@Composable
internal fun FindPwdBody() {
    // Body of the FindPwdScaffold scaffold. The caller supplies the theme and toolbar.
    FindPwdForm()
}
