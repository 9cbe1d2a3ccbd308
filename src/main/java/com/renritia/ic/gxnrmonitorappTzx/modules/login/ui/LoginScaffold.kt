/*
 * Hosts LoginBody in JcyScaffold with hasTopBar false. Unlike the register and password scaffolds,
 * it passes no title or back flag.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold

/**
 * 页面
 */
@Composable
internal fun LoginScaffold() {
    JcyScaffold(hasTopBar = false, content = { LoginBody() })
}
