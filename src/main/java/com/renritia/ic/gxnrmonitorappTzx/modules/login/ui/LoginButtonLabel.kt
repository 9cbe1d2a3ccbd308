/*
 * Login button caption, hard-coded as white 18sp text. As a RowScope extension it can only be
 * called with a Row receiver.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.LoginButtonLabel() {
    Text(text = "登录", color = Color.White, fontSize = 18.sp)
}
