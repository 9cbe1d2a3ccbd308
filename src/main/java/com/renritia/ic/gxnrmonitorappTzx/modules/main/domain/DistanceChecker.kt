package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.app.AlertDialog
import android.content.Context
import kotlinx.coroutines.delay

internal class DistanceChecker(
    private val model: HomeViewModel,
    private val context: Context
) {
    /**
     * Every 540000 ms (9 minutes), a missing path or a total distance unchanged since the last
     * check shows the location warning and sets isLosePatrolPath.
     */
    suspend operator fun invoke() {
        delay(540000)
        while (true) {
            if(model.patrolPaths == null || model.patrolPaths?.sumOf { it.ppdPreviousPointDistance } == model.distance){
                // 提醒开启手机定位服务
                val builder = AlertDialog.Builder(context)
                builder.setTitle("提示")
                builder.setMessage("无法记录巡田轨迹，请开启手机定位服务。")
                builder.setPositiveButton("已知晓") { dialog, which ->
                    dialog.dismiss()
                }
                builder.setCancelable(false)
                // 创建并显示 AlertDialog
                val dialog: AlertDialog = builder.create()
                dialog.show()
                model.isLosePatrolPath = true
            }
            // 累加
            model.distance = model.patrolPaths?.sumOf { it.ppdPreviousPointDistance } ?: 0.0
            delay(540000)
        }
    }
}
