/*
 * Hosts the user manual screen: the activity only sets UserManual as its content, and when it is
 * destroyed it broadcasts RefreshStatistics.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity

class UserManualActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            UserManual()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        sendBroadcast(Intent("RefreshStatistics"))
    }

    companion object {

        /**
         * Launches the manual from a Context without extras, because the page address is fixed
         * inside UserManual.
         */
        fun routerUserManual(context: Context) {
            val intent = Intent(context, UserManualActivity::class.java)
            context.startActivity(intent)
        }
    }
}
