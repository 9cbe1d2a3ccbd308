package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.domain.SystemVersionViewModel

class SystemVersionActivity: BaseActivity() {

    /**
     * Obtained lazily through viewModels(), so the same instance survives configuration changes
     * while this activity lives.
     */
    val systemVersionViewModel: SystemVersionViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TzxAppTheme {
                JcyScaffold(
                    true,
                    navBarTitle = "系统版本",
                    showNavBackIcon = true,
                ) { Content(systemVersionViewModel) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent on every destroy, including recreation after rotation, so any receiver registered
        // for "RefreshStatistics" can fire more than once.
        sendBroadcast(Intent("RefreshStatistics"))
    }

    companion object {

        fun routerSystemVersion(context: Context) {
            val intent = Intent(context, SystemVersionActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is not set, so callers must pass an Activity context.
            context.startActivity(intent)
        }
    }
}
