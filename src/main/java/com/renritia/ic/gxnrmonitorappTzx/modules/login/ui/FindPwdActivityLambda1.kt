package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable

/**
 * 页面的内容
 */
@Composable
internal fun FindPwdActivityLambda1() {
    // Body of the FindPwdActivityLambda2 scaffold. The caller supplies the theme and toolbar.
    FindPwdForm()
}
