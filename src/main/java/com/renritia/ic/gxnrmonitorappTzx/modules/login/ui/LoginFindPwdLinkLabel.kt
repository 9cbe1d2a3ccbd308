/*
 * Find-password link caption in loginTxtButtom at 16sp, which is smaller than the 18sp white
 * button captions.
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
internal fun RowScope.LoginFindPwdLinkLabel() {
    // Read through stringResource rather than hard-coded, so the text comes from the current
    // Context's resources, such as a locale variant.
    val findpwdTxt = stringResource(R.string.login_title_findpwd)
    Text(text = findpwdTxt, color = loginTxtButtom, fontSize = 16.sp)
}
