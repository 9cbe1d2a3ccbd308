package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.compose.setContent
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.domain.RecordsViewModel

/**
 * 巡查记录
 */
class InspectionRecordActivity : BaseActivity() {

    lateinit var refreshReceiver: RefreshReceiver
    /**
     * A new instance is made with each activity instance, so its state does not outlive
     * recreation.
     */
    val vm: RecordsViewModel = RecordsViewModel()

    companion object {
        fun routerInspectionRecord(context: Context) {
            context.startActivity(Intent(context, InspectionRecordActivity::class.java))
        }
    }

    /**
     * Inner so that it can reach this activity's vm.
     */
    inner class RefreshReceiver: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "RefreshData") {
                vm.onRefresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentFilter = IntentFilter()
        intentFilter.addAction("RefreshData")
        refreshReceiver = RefreshReceiver()
        // Registered in onCreate and unregistered in onDestroy, so refreshes arrive for the
        // activity's whole life.
        registerReceiver(refreshReceiver, intentFilter)
        setContent {
            TzxAppTheme {
                JcyScaffold(title = "巡查记录", showBackBtn = true) {
                    Content(vm = vm)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(refreshReceiver)
        // Every time this screen closes, it asks listeners of "RefreshStatistics" to reload.
        sendBroadcast(Intent("RefreshStatistics"))
    }
}
