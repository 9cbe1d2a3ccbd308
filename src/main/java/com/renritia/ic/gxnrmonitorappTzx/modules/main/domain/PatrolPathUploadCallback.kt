/*
 * Awaits the upload response for one patrol path and records its upload status through
 * HomeViewModel; when isEnd is set, a successful upload also shows a toast and resets the model
 * state.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.PatrolPath
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlinx.coroutines.Deferred

internal class PatrolPathUploadCallback(
    private val isEnd: Boolean,
    private val model: HomeViewModel,
    private val patrolPath: PatrolPath,
) {
    // Marks the path as uploaded (1) or pending (0) depending on the server result.
    suspend operator fun invoke(deferred: Deferred<NetBeen<PatrolpathRet>>) {
        val netBeen = deferred.await()
        // Only code 0 counts as success; any other code saves status 0 and toasts the server
        // message.
        if (netBeen.code == 0) {
            if (isEnd) toast("轨迹上报完成")
            model.savePatrolPathDao(patrolPath, 1)
            if (isEnd) model.stateDefault()
        } else {
            model.savePatrolPathDao(patrolPath, 0)
            toast(netBeen.msg)
        }
    }
}
