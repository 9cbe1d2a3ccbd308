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
                    // CLEAR_TASK with NEW_TASK removes every activity in the task first, so back
                    // cannot return to earlier screens.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }

            context.startActivity(intent)

            // When isTransition is true, context must be an Activity; passing 0, 0 turns the
            // animation off.
            if (isTransition) {
                (context as Activity).overridePendingTransition(0, 0)
            }
        }
    }

    // 是否同意协议
    var agree = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to false when the launching intent has no agree extra.
        agree = intent.getBooleanExtra("agree", false)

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
            UserInfo.getInstance().userOnCache(this, {
                // 失败，跳转首页
                MainActivity.routerHost(this)
            }, {
                // 成功，跳转首页
                MainActivity.routerHost(this)
            })

            // A blank white screen shows while user info loads; success and failure both route to
            // MainActivity.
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
