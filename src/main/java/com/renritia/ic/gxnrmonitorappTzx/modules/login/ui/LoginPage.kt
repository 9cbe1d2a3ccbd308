/*
 * Themed entry for login: TzxAppTheme wraps LoginScaffold, which hosts LoginBody and Content.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme

@Composable
internal fun LoginPage() {
    TzxAppTheme(content = { LoginScaffold() })
}
