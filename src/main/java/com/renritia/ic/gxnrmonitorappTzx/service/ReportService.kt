/*
 * Runs a started service that periodically uploads patrol paths stored on the device. start and
 * stop send a shared Intent to the system. onCreate puts the service in the foreground and
 * launches a background loop. On each pass the loop posts every unreported path and marks the ones
 * that succeed, and onDestroy cancels the loop through job.
 */
package com.renritia.ic.gxnrmonitorappTzx.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.data.db.DB
import com.renritia.ic.gxnrmonitorappTzx.net.postPatrolpath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReportService : Service() {

    companion object {

        val TAG = "ReportService"

        /**
         * Created on the first start call and reused afterwards, so stop does nothing in this
         * process until start has run.
         */
        var starter: Intent? = null

        /**
         * 启动服务
         */
        fun start(context: Context) {
            if (starter == null) {
                starter = Intent(context, ReportService::class.java)
            }
            context.startService(starter)
        }

        /**
         * 停止服务
         */
        fun stop(context: Context) {
            if (starter != null) {
                context.stopService(starter)
            }
        }

    }

    override fun onBind(intent: Intent): IBinder {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        startForeground()
        reportPatrolPaths()
    }

    /**
     * Holds the upload coroutine so onDestroy can cancel it; cancellation takes effect at a
     * suspension point such as the delay.
     */
    var job: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    private fun startForeground() {
        // Notification channels exist only from Android O, so the channel is created and its id
        // used only there.
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel()
            else ""
        val notification = NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setSmallIcon(R.mipmap.tzx_app_logo)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentTitle("田长巡")
            .setContentText("自动检查轨迹上报，确保数据更新及时")
            .build()
        startForeground(1, notification)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(
        channelId: String = "JCYProblemReportService_1024",
        channelName: String = "JCYProblemReportService"
    ): String {
        // IMPORTANCE_NONE, together with PRIORITY_MIN on the builder, keeps the ongoing
        // notification low-key.
        val chan =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE)
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId;
    }

    private fun reportPatrolPaths() {
        job = GlobalScope.launch(Dispatchers.IO) {
            while (true) {
                val context = this@ReportService
                Log.d(TAG, "后台上报激活")
                // If DB or its DAO is null, the pass uploads nothing and goes straight to the
                // delay.
                DB?.patrolPathDao()?.getAllNoReport()?.forEach { patrolPath ->
                    Log.d(TAG, "后台轨迹ID${patrolPath.id}")
                    // extend is parsed as a JSON object and only its location entry is sent; a
                    // null parse result or a missing entry gives an empty string.
                    val location = Gson().fromJson(
                        patrolPath.extend,
                        HashMap<String, Any>()::class.java
                    )?.get("location") as String? ?: ""
                    // The same netId is sent as both id and clientId, a missing distance becomes
                    // 0, and the region fields come from the current user.
                    postPatrolpath(context, false, hashMapOf(
                        "id" to patrolPath.netId,
                        "distance" to (patrolPath.distance ?: 0L),
                        "clientId" to patrolPath.netId,
                        "patrolPathJson" to patrolPath.patrolPathJson,
                        "regionId" to UserInfo.instance.user(context).regionId,
                        "reportRole" to UserInfo.instance.user(context).regionType,
                        "startPatrolTime" to patrolPath.startPatrolTime,
                        "endPatrolTime" to patrolPath.endPatrolTime,
                        "location" to location,
                        "isDel" to "-1",
                    )) {
                        val netWrapper = it.await()
                        // Only code 0 sets state to 1 and saves the path; any other code or a null
                        // response leaves it unchanged.
                        if (netWrapper?.code == 0) {
                            // Mark the path as reported
                            patrolPath.state = 1
                            DB?.patrolPathDao()?.update(patrolPath)
                        }
                    }
                }
                Log.d(TAG, "后台上报挂起")
                // 3 * 60 * 1000 = 180000 ms, so each pass starts three minutes after the previous
                // one finishes.
                delay(3 * 60 * 1000)
            }
        }
    }

}
