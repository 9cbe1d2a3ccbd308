/*
 * Passes patrol paths to MainActivity through broadcasts. sendPatrolPath serializes a path to JSON
 * and sends it under ACTION_MAIN_RECEIVER. The receiver that registerMainReceiver stores in
 * mainReceiver parses the path and appends it to mapViewModel.patrolPaths. Registration must
 * happen before paths are sent, and unRegisterMainReceiver must be paired with it.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.PatrolPathDetailInfo

/**
 * 注册广播，监听巡检路径的变化
 */
@Deprecated("")
fun MainActivity.registerMainReceiver(): Intent? {
    mainReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            intent?.let {
                // Only intents whose "myAction" extra is "patrolPaths" are handled; any other
                // value is ignored.
                when (it.getStringExtra("myAction")) {
                    "patrolPaths" -> {
                        /**
                         * 接收到巡检路径的变化
                         */
                        val pathJson = intent.getStringExtra("patrolPathDetailInfoJson")
                        // Concatenation builds a new list and assigns it to value, so observers of
                        // patrolPaths see the appended path.
                        viewModel.mapViewModel.patrolPaths.value = viewModel.mapViewModel.patrolPaths.value +
                            Gson().fromJson(pathJson, PatrolPathDetailInfo::class.java)
                    }
                }
            }
        }
    }

    // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The return value is the
    // matching sticky intent, or null.
    return ContextCompat.registerReceiver(
        this, mainReceiver, IntentFilter().apply { addAction(ACTION_MAIN_RECEIVER) }, ContextCompat.RECEIVER_NOT_EXPORTED
    )
}

/**
 * 取消注册广播
 */
@Deprecated("")
fun MainActivity.unRegisterMainReceiver() {
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
    // this must follow registerMainReceiver.
    unregisterReceiver(mainReceiver)
}

/**
 * 发送广播，通知巡检路径的变化
 */
@Deprecated("")
fun sendPatrolPath(context: Context, patrolPathDetailInfo: PatrolPathDetailInfo) {
    // The action and extra keys must match the filter and the keys read in onReceive.
    context.sendBroadcast(Intent(ACTION_MAIN_RECEIVER).apply {
        putExtra("myAction", "patrolPaths")
        putExtra("patrolPathDetailInfoJson", Gson().toJson(patrolPathDetailInfo))
    })
}

const val ACTION_MAIN_RECEIVER = "ACTION_MAIN_RECEIVER"
