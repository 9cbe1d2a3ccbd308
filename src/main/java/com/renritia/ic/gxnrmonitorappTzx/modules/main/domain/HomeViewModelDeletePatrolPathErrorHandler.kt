/*
 * Error callback for deleting a patrol path; it drops every failure silently.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

/** 删除轨迹失败：仅回调，不弹 toast */
internal object HomeViewModelDeletePatrolPathErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // 失败时忽略，不进行 toast
    }
}
