package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity

class DeleteUserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            GxNRMonitorTheme {
                DeleteUserPage()
            }
        }
    }


    companion object {

        /**
         * The intent carries no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context
         * rather than the application context.
         */
        fun routerDeleteUser(context: Context) {
            val intent = Intent(context, DeleteUserActivity::class.java)
            context.startActivity(intent)
        }
    }
}
