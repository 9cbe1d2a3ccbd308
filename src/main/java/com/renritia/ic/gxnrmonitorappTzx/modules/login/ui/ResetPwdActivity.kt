/*
 * Hosts the password change screen. ResetPwdForm keeps the mobile, old password and new password
 * in remembered state, with the mobile seeded from the stored user. The submit button validates
 * the fields in order and then calls updatePassword. That call's callback clears the saved
 * password, opens the login screen and shows a toast.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.comm.PswCheckUtils
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putIdAndPwd
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyTextField
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.themeColor
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.net.updatePassword
import kotlinx.coroutines.launch

/**
 * Activity shell whose only content is ResetPwdContent.
 */
class ResetPwdActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ResetPwdContent() }
    }

    companion object {
        /**
         * Opens the screen with a plain intent that carries no extras; the form takes its starting
         * mobile from UserInfo instead.
         */
        fun routerResetPwd(context: Context) {
            val intent = Intent(context, ResetPwdActivity::class.java)
            context.startActivity(intent)
        }
    }
}

/**
 * Password change form with three fields and a submit button.
 */
@Composable
internal fun ResetPwdForm() {
    // This context is used for UserInfo, the network call, the preferences and navigation.
    val context = LocalContext.current
    // The constant key never changes, so the number is read from the stored user once and then
    // only follows what is typed.
    var mobile by remember("mobile") { mutableStateOf(UserInfo.instance.user(context).mobile) }
    var oldPwd by remember("oldPwd") { mutableStateOf("") }
    var newPwd by remember("newPwd") { mutableStateOf("") }
    // This scope belongs to the composition and is used only for the preferences write after a
    // successful change.
    val coroutine = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = contentBgColor)
            .padding(top = 90.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        JcyTextField(
            value = mobile,
            label = "手机号",
            placeholder = "请填写手机号",
            onValueChange = { mobile = it },
            onDelete = { mobile = "" }
        )
        JcyTextField(
            value = oldPwd,
            label = "旧密码",
            placeholder = "请填写旧密码",
            onValueChange = { oldPwd = it },
            onDelete = { oldPwd = "" }
        )
        JcyTextField(
            value = newPwd,
            label = "新密码",
            placeholder = "请填写新密码",
            onValueChange = { newPwd = it },
            onDelete = { newPwd = "" }
        )
        // The first failing check shows a toast and returns. Only the new password goes through
        // PswCheckUtils, while the old one only has to be non-blank.
        Button(
            onClick = {
                if (mobile.isBlank()) {
                    toast("请输入手机号")
                    return@Button
                }
                if (oldPwd.isBlank()) {
                    toast("请输入旧密码")
                    return@Button
                }
                if (newPwd.isBlank()) {
                    toast("请输入新密码")
                    return@Button
                }
                if (!PswCheckUtils.checkPsw(newPwd)) {
                    toast("新密码为8~30字符，须包含数字，大写字母，小写字母，特殊符号")
                    return@Button
                }

                updatePassword(
                    context,
                    hashMapOf(
                        "password" to oldPwd,
                        "newPassword" to newPwd,
                        "mobile" to mobile
                    )
                ) {
                    coroutine.launch {
                        // Keeps the mobile number but saves an empty password next to it, so the
                        // old password is not left in storage after it has changed.
                        putIdAndPwd(getUserSharedPreferences(context), mobile, "")
                    }

                    // This block assumes the change went through: the user is sent back to login
                    // to sign in again with the new password.
                    LoginActivity.routerLogin(context)
                    // startActivity returns before the login screen appears, so this toast is
                    // raised while the switch is under way.
                    toast("修改成功，请使用新密码重新登录")
                }
            },
            modifier = Modifier
                .width(220.dp)
                .padding(top = 130.dp),
            shape = RoundedCornerShape(16),
            colors = ButtonDefaults.buttonColors(backgroundColor = themeColor),
            contentPadding = PaddingValues(12.dp, 14.dp)
        ) {
            Text(text = "提交", color = Color.White)
        }
    }
}

/**
 * Previews the real form, so it reads UserInfo with the preview's LocalContext to seed the mobile
 * field.
 */
@Preview(showBackground = true)
@Composable
fun PreviewResetPwd() {
    TzxAppTheme {
        ResetPwdForm()
    }
}
