package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold

/**
 * 页面
 */
@Composable
internal fun ResetPwdScaffold() {
    // Toolbar shows the title and a back button. The body comes from ResetPwdBody.
    JcyScaffold(
        hasTopBar = true, title = "修改密码", isShowBack = true,
        content = { ResetPwdBody() }
    )
}
