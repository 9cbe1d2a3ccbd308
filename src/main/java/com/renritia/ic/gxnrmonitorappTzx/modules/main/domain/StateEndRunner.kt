/*
 * Ends a working session. It records the end time, builds the summary text and picks the end page
 * state from the problems stored for the current patrol path ID. It then cancels the three model
 * jobs and resets the minute counter.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitorappTzx.data.db.DB

internal class StateEndRunner(private val context: Context, private val model: HomeViewModel) {
    suspend operator fun invoke(){
        val bubbleDialog = BubbleDialog(context, "加载中")
        model.endWorkingTime = System.currentTimeMillis()
        // A blank path ID skips the database lookup and always ends in EndNoReport.
        if(model.patrolPathId.isBlank()) {
            // Here the sum is truncated to Long before dividing, so 2500.0 shows as 2, whereas the
            // branches below give 2.5.
            model.statisticsTxt = "本次巡田共" + model.workingMinute.value + "分钟，巡田距离" + ((model.patrolPaths?.sumOf { xs -> xs.ppdPreviousPointDistance })?.toLong()?.div(1000)) + "公里。巡田期间未发现新增问题。"
            model.homePageState.value = HomePageState.EndNoReport
        }else{
            model.patrolPathsProblemsFlow.value =
                DB?.problemDao()?.findByPatrolPathId(model.patrolPathId) ?: emptyList()
            if(model.patrolPathsProblemsFlow.value.isEmpty()) {
                model.statisticsTxt = "本次巡田共" + model.workingMinute.value + "分钟，巡田距离" + ((model.patrolPaths?.sumOf { xs -> xs.ppdPreviousPointDistance })?.div(1000)) + "公里。巡田期间未发现新增问题。"
                model.homePageState.value = HomePageState.EndNoReport
            }else {
                model.statisticsTxt = "本次巡田共" + model.workingMinute.value + "分钟，巡田距离" + ((model.patrolPaths?.sumOf { xs -> xs.ppdPreviousPointDistance })?.div(1000)) + "公里。巡田期间发现新增问题" + model.patrolPathsProblemsFlow.value.size + "起："
                model.homePageState.value = HomePageState.EndReport
            }
        }
        // 关闭dialog
        bubbleDialog.dismiss()
        model.jobWorkingMinute?.cancel()
        model.jobSavePatrolpath?.cancel()
        model.jobCheckPatrolpath?.cancel()
        // The counter is reset only after statisticsTxt has captured its value.
        model.workingMinute.value = 0
    }
}
