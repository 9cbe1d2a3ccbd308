/*
 * Password recovery screen: the activity only hosts a Compose page, and FindPwdForm holds the
 * phone number, SMS code and new password as local state. Pressing the button checks the fields in
 * a fixed order and then sends them to rePassword. On success it blanks the cached password for
 * that phone number and restarts the login flow, which clears this screen from the task. The SMS
 * code request goes through CaptchaTextField, which hands back a scope and a block that are
 * launched only when rePwSmsCaptcha calls back.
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
import com.renritia.ic.gxnrmonitor.corelibrary.ui.CaptchaTextField
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyTextField
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.themeColor
import com.renritia.ic.gxnrmonitorappTzx.net.rePassword
import com.renritia.ic.gxnrmonitorappTzx.net.rePwSmsCaptcha
import kotlinx.coroutines.launch

// 找回密码
class FindPwdActivity : BaseActivity() {

    companion object {

        /**
         * 跳转找回密码
         * context：上下文
         */
        fun routerFindPwd(context: Context) {
            // No flags are set, so this screen stacks on top of the caller and Back returns to it.
            context.startActivity(Intent(context, FindPwdActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // 找回密码页面
            FindPwdPage()
        }
    }
}

@Composable
internal fun FindPwdForm() {
    val context = LocalContext.current
    // The remember keys are constants, so these values survive recomposition but not recreation of
    // the activity, because remember does not save state.
    var mobile by remember("mobile") { mutableStateOf("") }
    var captcha by remember("captcha") { mutableStateOf("") }
    var newPwd by remember("newPwd") { mutableStateOf("") }
    // This scope is tied to the form's composition and is used both for the captcha callback and
    // for the preference write after a successful reset.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(contentBgColor)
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

        // The block supplied by CaptchaTextField is not started here; it is launched in the
        // field's own scope only when rePwSmsCaptcha invokes its trailing callback.
        CaptchaTextField(mobile, captcha, { captcha = it }, { scope2, call ->
            rePwSmsCaptcha(context, mobile) {
                scope2.launch(block = call)
            }
        })

        JcyTextField(
            value = newPwd,
            label = "新密码",
            placeholder = "请填写密码",
            onValueChange = { newPwd = it },
            onDelete = { newPwd = "" }
        )

        Button(
            onClick = {
                when {
                    // The checks run top to bottom, and the first failure shows a toast and
                    // returns from onClick, so only one message appears and no request is sent.
                    // For example, if both the phone number and the password are blank, only
                    // "请输入手机号" is shown.
                    mobile.isBlank() -> {
                        toast("请输入手机号");return@Button
                    }

                    captcha.isBlank() -> {
                        toast("请输入验证码");return@Button
                    }

                    newPwd.isBlank() -> {
                        toast("请输入新密码");return@Button
                    }

                    // The actual password rule lives in PswCheckUtils.checkPsw; the toast text
                    // only describes it to the user.
                    !PswCheckUtils.checkPsw(newPwd) -> {
                        toast("新密码为8~30字符，须包含数字，大写字母，小写字母，特殊符号");return@Button
                    }
                }
                rePassword(
                    context, hashMapOf(
                        "captcha" to captcha,
                        "newPassword" to newPwd,
                        "mobile" to mobile
                    )
                ) {
                    // 更新密码成功，清除手机号缓存密码
                    scope.launch {
                        // Stores an empty password for this phone number so a stale one is not
                        // kept. The write is launched and not awaited, so the navigation below
                        // does not wait for it.
                        context.getUserSharedPreferences()
                            .putIdAndPwd(mobile, "")
                    }
                    // routerLogin sets CLEAR_TASK and NEW_TASK, so this screen and everything
                    // beneath it is removed and login becomes the only activity.
                    LoginActivity.routerLogin(context)
                    toast("修改成功，请使用新密码重新登录")
                }
            },
            modifier = Modifier
                .width(220.dp)
                .padding(top = 130.dp),
            shape = RoundedCornerShape(16),
            colors = ButtonDefaults.buttonColors(backgroundColor = themeColor),
            contentPadding = PaddingValues(12.dp, 14.dp),
            content = { Text(text = "确定", color = Color.White) }
        )
    }
}

@Preview
@Composable
fun PreviewFindPwd() {
    // Renders the form inside the app theme so the theme colours resolve in the preview.
    TzxAppTheme { FindPwdForm() }
}
