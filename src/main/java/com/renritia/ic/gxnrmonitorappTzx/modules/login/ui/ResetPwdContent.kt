/*
 * Themed entry for reset-password: TzxAppTheme wraps ResetPwdScaffold, which hosts ResetPwdBody
 * and ResetPwdForm.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme

@Composable
internal fun ResetPwdContent() {
    TzxAppTheme(content = { ResetPwdScaffold() })
}
