/*
 * Themed entry for the logo screen: TzxAppTheme wraps LoginLogoScaffold, which hosts
 * LoginLogoBody.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme

@Composable
internal fun LoginLogoPage() {
    TzxAppTheme(content = { LoginLogoScaffold() })
}
