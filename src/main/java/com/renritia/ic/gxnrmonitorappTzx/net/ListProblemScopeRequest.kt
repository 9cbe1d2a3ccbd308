/*
 * Runs the problem-list request chosen by the HTTP method and closes the loading dialog once that
 * request finishes. GET goes through the local blocking builder on the IO dispatcher. POST, PUT
 * and DELETE use the library's scope helpers with the cache mode and JSON body. Each of the four
 * awaits its result and discards it, so this call only signals completion or failure.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * 获取问题列表
 *
 * 按 [method] 发起请求并等待结果，结束后在需要时关闭对话框
 */
class ListProblemScopeRequest(
    private val method: NetMethod?,
    private val url: String?,
    private val isDialog: Boolean,
    private val context: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog?>,
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null url becomes an empty path instead of failing here.
        val path = url ?: ""
        // A null or unlisted method sends nothing but still reaches the dialog dismissal below.
        when (method) {
            // The added SupervisorJob replaces the scope's job, so this deferred is not a child of
            // the scope; a failure still surfaces through await.
            NetMethod.GET -> NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
                listProblemGetSuspend(path, null, ListProblemCacheModeLambda(cacheMode))
            }).await()
            NetMethod.POST -> scope.Post<NetBeen<ProblemList>>(path, null, ListProblemPostLambda(cacheMode, body)).await()
            NetMethod.PUT -> scope.Put<NetBeen<ProblemList>>(path, null, ListProblemPostLambda(cacheMode, body)).await()
            NetMethod.DELETE -> scope.Delete<NetBeen<ProblemList>>(path, null, ListProblemPostLambda(cacheMode, body)).await()
            else -> {}
        }

        // Reached only when the awaited request did not throw; on failure this dismissal does not
        // run.
        if (isDialog) {
            context?.let {
                if (it is Activity) {
                    if (!it.isDestroyed) {
                        dialog.element?.dismiss()
                    }
                }
            }
        }
    }
}
