/*
 * Login entry point: on start the activity reads the stored token. With no token it shows the
 * login page. With a token it records the sign-in for analytics, loads user info into a cache,
 * shows a blank white screen meanwhile, and opens the main screen whether that load fails or
 * succeeds. StateFulComposable is the form: a phone field plus either a password field or an SMS
 * code field, switched by a resource id, an agreement checkbox, and a button that validates the
 * fields and calls postLogin or postLoginCaptcha. errer turns request failures into toasts.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getToken
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserId
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.MainActivity
import com.umeng.analytics.MobclickAgent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drake.net.exception.ResponseException
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getVersionName
import com.renritia.ic.gxnrmonitor.corelibrary.ui.CaptchaTextField
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyTextField
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textGray
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.themeColor
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui.WebViewActivity
import com.renritia.ic.gxnrmonitorappTzx.net.loginSmsCaptcha
import com.renritia.ic.gxnrmonitorappTzx.net.postLogin
import com.renritia.ic.gxnrmonitorappTzx.net.postLoginCaptcha
import com.renritia.ic.gxnrmonitorappTzx.theme.loginTxtButtom

// 登录Activity
class LoginActivity: BaseActivity() {

    companion object {

        /**
         * 跳转登录
         * context：上下文
         */
        fun routerLogin(context: Context, isTransition: Boolean = false) {
            val intent = Intent(context, LoginActivity::class.java)
                .apply {
                    // CLEAR_TASK together with NEW_TASK removes every activity already in the task
                    // before login starts. NEW_TASK also allows the call from a context that is
                    // not an Activity.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }

            context.startActivity(intent)

            // Passing isTransition = true requires an Activity context; any other context fails
            // this cast with a ClassCastException.
            if (isTransition) {
                (context as Activity).overridePendingTransition(0, 0)
            }
        }
    }

    // 是否同意协议
    var agree = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // routerLogin above never puts this extra, so on that path agree stays false and the
        // checkbox starts unchecked.
        agree = intent.getBooleanExtra("agree", false)

        // A null or blank token counts as logged out; any other value skips the form entirely.
        val token = getToken(getUserSharedPreferences(this))

        // 判断token是否为空或空白
        if (token.isNullOrBlank()) {
            // 登录页面
            setContent {
                LoginPage()
            }
        } else {
            // 统计用户登录
            MobclickAgent.onProfileSignIn(getUserId(getUserSharedPreferences(this)))

            // 获取用户信息到缓存中
            UserInfo.instance.userOnCache(this, {
                // 失败，跳转首页
                MainActivity.routerHost(this)
            }, {
                // 成功，跳转首页
                MainActivity.routerHost(this)
            })

            // A plain white placeholder stays visible until one of the userOnCache callbacks
            // navigates to MainActivity.
            setContent {
                Box(Modifier
                    .fillMaxSize()
                    .background(Color.White)
                ) {

                }
            }
        }
    }
}

@Composable
internal fun Logo() {
    // We use a Box to center the logo
    Box(modifier = Modifier.fillMaxSize()) {
        // The logo is a fixed 110 by 110 dp box, and FillBounds stretches the image to fill it
        // regardless of its aspect ratio.
        Image(
            painter = painterResource(id = R.mipmap.tzx_app_logo),
            contentDescription = null,
            modifier = Modifier
                .size(110.dp, 110.dp)
                .align(Alignment.Center),
            contentScale = ContentScale.FillBounds
        )
    }
}

@Composable
internal fun Content() {
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(contentBgColor)
    ) {
        // The 45 dp bottom padding leaves room for the register and version bar that is drawn over
        // the bottom of the same Box.
        LazyColumn( modifier = Modifier
            .padding(bottom = 45.dp)
            .fillMaxHeight()
            .fillMaxWidth(),verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.CenterHorizontally){
            item(){
                // The single item builds its content by calling the lambda returned by
                // ContentItemLambda with the LazyItemScope.
                ContentItemLambda(context)(this)
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.BottomCenter)
        ) {

            // The centered Row and the version Text are both children of this Box, so the version
            // text is drawn on top of the row's right end.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){
                // Register and find-password routes start their screens on top of login without
                // clearing the task.
                TextButton(
                    onClick = {
                        RegisterActivity.routerRegister(context)
                    },
                    content = { Text(text = "免费注册", color = Color.Green, fontSize = 14.sp) },
                )
                Spacer(
                    modifier = Modifier
                        .background(loginTxtButtom)
                        .width(1.dp)
                        .height(15.dp)
                )
                TextButton(
                    onClick = {
                        FindPwdActivity.routerFindPwd(context)
                    },
                    content = { Text(text = "忘记密码？", color = Color.Green, fontSize = 14.sp) })

            }
            Text(
                text = "v" + context.getVersionName(),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp),
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * 潜套函数的子组件也需要声明为 @Composable
 * */
@Composable
fun StateFulComposable(localUserID: String, localPwd: String) {
    val context = LocalContext.current
    // The form can only be hosted by LoginActivity; any other host makes this cast throw, and the
    // activity is needed here to read its agree flag.
    val activity = context as LoginActivity

    // The remember keys are constants, so localUserID and localPwd only seed the first
    // composition; later changes to those arguments are not picked up.
    val userIdState = remember("phoneNumber") { mutableStateOf(localUserID) }
    val pwdState = remember("pwd") { mutableStateOf(localPwd) }
    // The State objects are kept as well as the delegated vars, because the success lambdas below
    // receive the states themselves.
    var userId by userIdState
    var pwd by pwdState
    val coroutineScope = rememberCoroutineScope()
    // loginMode stores a string resource id that serves both as the mode flag and as the toggle
    // button's text.
    var loginMode by remember("loginMode") { mutableStateOf(R.string.login_title_use_code) }
    var captcha by remember("captcha") { mutableStateOf("") }
    // The key repeats the one used for captcha, but remember is positional, so the two states stay
    // separate.
    val pwdDisplay = remember("captcha") { mutableStateOf(false) }
    // isAgree is seeded once from the activity flag and is never written back to it.
    var isAgree by remember { mutableStateOf(activity.agree) }

    JcyTextField(
        value = userId,
        label = "手机号",
        placeholder = "请填写手机号",
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        onValueChange = { userId = it },
        onDelete = {
            userId = ""
            pwd = ""
        },
    )
    when (loginMode) {
        R.string.login_title_use_code -> {
            JcyTextField(
                value = pwd,
                label = "密码",
                placeholder = "请填写密码",
                isPassword = !pwdDisplay.value,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                onValueChange = { pwd = it },
                onTrailingIconContent = {
                    Icon(
                        painter = painterResource(id = if (pwdDisplay.value) R.mipmap.icon_display else R.mipmap.icon_close),
                        contentDescription = "",
                        modifier = Modifier.clickable(onClick = { pwdDisplay.value = !pwdDisplay.value })
                    )
                },
            )
        }

        R.string.login_title_use_pwd -> {
            CaptchaTextField(
                mobile = userId,
                value = captcha,
                onValueChange = { captcha = it },
                onSendCaptcha = { scope, block ->
                    loginSmsCaptcha(context, userId, LoginLaunchLambda(scope, block))
                },
            )
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Toggles between the two ids; pwd and captcha keep their values across switches.
        TextButton(
            onClick = {
                loginMode =
                    if (loginMode == R.string.login_title_use_code) R.string.login_title_use_pwd else R.string.login_title_use_code
            }) {
            Text(text = stringResource(id = loginMode), color = loginTxtButtom, fontSize = 16.sp)
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = Modifier
            .padding(start = 6.dp, top = 6.dp, end = 6.dp)
            .fillMaxWidth()
    ) {
        Checkbox(checked = isAgree, onCheckedChange = { isAgree = it })

        Text(text = "已阅读并同意", color = textGray, fontSize = 13.sp)
        // Each agreement title opens its document in WebViewActivity with the given page title.
        Text(text = "《用户协议》", modifier = Modifier.clickable(onClick = {
            WebViewActivity.routerWebView(
                context,
                "用户协议",
                "https://docs.example/milestone-doc/user-protocol.html"
            )
        }), color = textBlue, fontSize = 13.sp)
        Text(text = "和", color = textGray, fontSize = 13.sp)
        Text(text = "《隐私政策》", modifier = Modifier.clickable(onClick = {
            WebViewActivity.routerWebView(
                context,
                "隐私政策",
                "https://docs.example/milestone-doc/private-policy.html"
            )
        }), color = textBlue, fontSize = 13.sp)

    }
    // Validation order is phone number, then agreement, then the field of the current mode; the
    // first failure toasts and stops. For example, a blank phone number with the box unchecked
    // shows only the phone number message.
    Button(
        onClick = {
            if (userId.isBlank()) {
                "请输入账号/手机号".toast()
                return@Button
            }
            if (!isAgree) {
                "请先阅读并同意用户协议与隐私政策".toast()
                return@Button
            }
            when (loginMode) {
                R.string.login_title_use_code -> {
                    if (pwd.isBlank()) {
                        "请输入密码".toast()
                        return@Button
                    }
                    // In password mode the phone number and password are posted. Failures go to
                    // errer, and success goes to the lambda built from the two State objects.
                    postLogin(
                        context, hashMapOf(
                            "mobile" to userId, "password" to pwd
                        ),
                        { errer(it, context, userId, pwd) }, LoginSuccessLambda(context, userIdState, pwdState)
                    )
                }

                R.string.login_title_use_pwd -> {
                    if (captcha.isBlank()) {
                        "请输入验证码".toast()
                        return@Button
                    }
                    // In SMS mode the phone number and code are posted with a different success
                    // lambda; the error handler is the same as in password mode.
                    postLoginCaptcha(
                        context, hashMapOf(
                            "mobile" to userId, "captcha" to captcha
                        ),
                        { errer(it, context, userId, pwd) }, LoginRetrySuccessLambda(context, userIdState, pwdState)
                    )

                }
            }
        },
        modifier = Modifier
            .width(220.dp)
            .padding(top = 40.dp, bottom = 40.dp),
        shape = RoundedCornerShape(16),
        colors = ButtonDefaults.buttonColors(backgroundColor = themeColor),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 14.dp),
    ) {
        Text(
            text = "登录",
            fontSize = 18.sp
        )
    }
}

/**
 * The error is mapped in three ways. A ResponseException with the String tag "10004" shows the
 * account message. A ResponseException with any other String tag shows nothing. Every other
 * throwable shows the generic message, for example an IOException or a ResponseException without a
 * String tag.
 */
internal fun errer(t: Throwable, context: Context, userId: String, pwd: String) {
    if (t is ResponseException && t.tag is String) {
        if (t.tag == "10004") {
            "帐号密码错误或账户未过审".toast()
        }
        return
    }
    "登陆异常，请联系管理员".toast()
}


@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    // Previews the login content inside the app theme.
    TzxAppTheme {
        Column {
            Content()
        }
    }
}
@Preview(showBackground = true)
@Composable
fun DefaultLogo() {
    // Previews the logo alone inside the app theme.
    TzxAppTheme {
        Logo()
    }
}
