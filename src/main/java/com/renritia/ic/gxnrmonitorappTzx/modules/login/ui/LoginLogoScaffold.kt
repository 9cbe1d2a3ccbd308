/*
 * Hosts LoginLogoBody in JcyScaffold with hasTopBar false, so no title or back flag is passed.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold

/**
 * 页面
 */
@Composable
internal fun LoginLogoScaffold() {
    JcyScaffold(hasTopBar = false, content = { LoginLogoBody() })
}
