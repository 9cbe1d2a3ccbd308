/*
 * Awaits the server reply for deleting a patrol path. On code 0 it sets the local record for
 * model.patrolPathId to state 2 and resets the model to its default state. Any other code shows
 * the server message as a toast.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import androidx.lifecycle.viewModelScope
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.data.db.DB
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

/** 处理删除巡查轨迹的服务端返回 */
internal class HomeViewModelDeletePatrolPathResultHandler(private val model: HomeViewModel) {
    suspend fun handle(scope: CoroutineScope, deferred: Deferred<NetBeen<PatrolpathRet>>) {
        val been = deferred.await()
        if (been.code == 0) {
            // This launch is not awaited, so stateDefault runs before the database update and the
            // toast have finished.
            model.viewModelScope.launch {
                DB?.patrolPathDao()?.findById(model.patrolPathId)?.apply {
                    DB?.patrolPathDao()?.update(this.apply { this.state = 2 })
                }
                toast("轨迹删除完成")
            }
            model.stateDefault()
        } else {
            toast(been.msg)
        }
    }
}
