package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold

/**
 * 页面
 */
@Composable
internal fun RegisterScaffold() {
    // Toolbar shows the title and a back button. The body comes from RegisterBody.
    JcyScaffold(
        hasTopBar = true, title = "注册", isShowBack = true,
        content = { RegisterBody() }
    )
}
