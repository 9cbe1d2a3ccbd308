package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold

/**
 * 页面
 */
@Composable
internal fun RegisterActivityLambda2() {
    // Toolbar shows the title and a back button. The body comes from RegisterActivityLambda1.
    JcyScaffold(
        hasTopBar = true, title = "注册", isShowBack = true,
        content = { RegisterActivityLambda1() }
    )
}
