/*
 * Holds one patrol path's details for a detail screen. setPatrolPath must run first: it fills the
 * fields, parses the JSON point list and loads the path's problems from the local database into a
 * state flow. workingMinute and getStatisticsTxt then derive a duration and a summary sentence
 * from those fields. deletePatrolPath confirms with a dialog, posts a delete request, and on
 * success marks the local record with state 2 before calling back.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.domain

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.tooltip.toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renritia.ic.gxnrmonitorappTzx.data.db.DB
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Problem
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.PatrolPathDetailInfo
import com.renritia.ic.gxnrmonitorappTzx.net.postPatrolpath
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RecordDetailViewModel: ViewModel() {
    var id: String = ""
    var startPatrolTime: String? = null
    var endPatrolTime: String? = null
    var distance: Double? = null
    var location: String? = null
    var problemCount: Long? = null
    var patrolPathList: List<PatrolPathDetailInfo> = emptyList()

    var patrolPathsProblemsFlow: MutableStateFlow<List<Problem>> = MutableStateFlow(emptyList())

    fun setPatrolPath(id: String, startPatrolTime: String?, endPatrolTime: String?, distance: Double?, location: String?, problemCount: Long?, patrolPathJson: String?) {
        this.id = id
        this.startPatrolTime = startPatrolTime
        this.endPatrolTime = endPatrolTime
        // Null numbers and location become 0 or empty so the summary text never shows null; the
        // two times stay nullable and are checked in workingMinute.
        this.distance = distance ?: 0.0
        this.location = location ?: ""
        this.problemCount = problemCount ?: 0L


        // A null JSON leaves the previous patrolPathList in place rather than clearing it.
        patrolPathJson?.let {
            this.patrolPathList = Gson().fromJson(patrolPathJson, object : TypeToken<ArrayList<PatrolPathDetailInfo>>() {}.type)
        }

        viewModelScope.launch {
            // Runs asynchronously, so the flow stays empty briefly after the call; a null DB or
            // dao also gives an empty list.
            patrolPathsProblemsFlow.value = DB?.problemDao()?.findByPatrolPathId(id) ?: emptyList()
        }
    }

    // 工作时长
    fun workingMinute(): Long {
        // Returns 0 when either time is missing; both strings must match the pattern, or parsing
        // throws.
        if (startPatrolTime != null && endPatrolTime != null) {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                val startLocalDateTime = LocalDateTime.parse(startPatrolTime, formatter)
                val endLocalDateTime = LocalDateTime.parse(endPatrolTime, formatter)
                // toMinutes truncates, so 10:00:00 to 10:05:59 gives 5.
                Duration.between(startLocalDateTime, endLocalDateTime).toMinutes()
            } else {
                // Fallback below API 26: the millisecond difference divided by 60000 truncates the
                // same way.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val timeStart = format.parse(startPatrolTime?: "").time
                val timeEnd = format.parse(endPatrolTime ?: "").time
                (timeEnd - timeStart) / 60000 // 分钟
            }
        }
        return 0
    }

    // 巡田统计文字
    fun getStatisticsTxt(): String {
        // Distance is divided by 1000 for the kilometre text, so 2500 prints as 2.5.
        return if((problemCount ?: 0L) > 0L){
            "本次巡田共${workingMinute()}分钟，巡田距离${(distance)?.div(1000)}公里。巡田期间发现新增问题${problemCount}起。"
        }else{
            "本次巡田共${workingMinute()}分钟，巡田距离${(distance)?.div(1000)}公里。巡田期间未发现新增问题。"
        }
    }

    // 删除巡田轨迹
    fun deletePatrolPath(context: Context, onSuccess: () -> Unit){
        val builder = AlertDialog.Builder(context)
        builder.setTitle("提示")
        builder.setMessage("是否删除该轨迹？")
        builder.setPositiveButton("删除") { _, _ ->
            try {
                // Sends the id with isDel set to 1; the failure callback does nothing.
                postPatrolpath(
                    context,
                    true,
                    hashMapOf("id" to id, "isDel" to "1"),
                    { },
                    { deferred ->
                        val result = deferred.await()
                        // Code 0 counts as success; any other code shows the server message
                        // instead.
                        if (result.code == 0) {
                            viewModelScope.launch {
                                val patrolPath = DB?.patrolPathDao()?.findById(id)
                                patrolPath?.let { it ->
                                    DB?.patrolPathDao()?.update(it.apply {
                                        // The local row is kept and only its state is set to 2;
                                        // onSuccess still runs when no local row exists.
                                        state = 2
                                    })
                                }
                                onSuccess.invoke()
                                "轨迹删除完成".toast()
                            }
                        } else {
                            result.msg.toast()
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }
}
