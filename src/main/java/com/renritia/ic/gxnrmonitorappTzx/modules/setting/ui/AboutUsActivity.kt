package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            GxNRMonitorTheme {
                AboutUsPage()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destruction, including recreation after a configuration change, so
        // receivers of this action may refresh more than once.
        val intent = Intent("RefreshStatistics")
        sendBroadcast(intent)
    }

    companion object {

        fun routerAboutUs(context: Context) {
            val intent = Intent(context, AboutUsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
