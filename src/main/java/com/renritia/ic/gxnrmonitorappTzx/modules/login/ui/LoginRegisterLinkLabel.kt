/*
 * Register link caption in loginTxtButtom at 16sp, with the same color and size as
 * LoginFindPwdLinkLabel.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.theme.loginTxtButtom

@Composable
internal fun RowScope.LoginRegisterLinkLabel() {
    // Taken from string resources through the composition's Context, unlike the hard-coded button
    // captions.
    val registerTxt = stringResource(R.string.login_title_register)
    Text(text = registerTxt, color = loginTxtButtom, fontSize = 16.sp)
}
