/*
 * White 18sp button caption, with the same literal that ResetPwdButtonLabel uses. As a RowScope
 * extension it can only be called with a Row receiver.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.FindPwdButtonLabel() {
    Text(text = "修改密码", color = Color.White, fontSize = 18.sp)
}
