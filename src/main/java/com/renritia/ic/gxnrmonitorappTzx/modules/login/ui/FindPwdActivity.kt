package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent

import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity

// 找回密码
class FindPwdActivity : BaseActivity() {

    companion object {

        /**
         * 跳转找回密码
         * context：上下文
         */
        fun routerFindPwd(context: Context) {
            // No flags or extras are passed, so the page opens above the caller.
            context.startActivity(Intent(context, FindPwdActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content is Compose only, with no layout resource.
        setContent {
            // 找回密码页面
            FindPwdPage()
        }
    }
}
