/*
 * Starts one network call on the IO dispatcher, chosen by method, and hands its deferred result,
 * wrapped in NetDeferred, to the onScope callback. Each call runs under its own new SupervisorJob
 * rather than the scope's job, so its failure does not cancel the calling scope, and cancelling
 * that scope does not cancel the call. A null url is passed as an empty path. Once onScope
 * returns, the bubble dialog may be dismissed.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.drake.tooltip.dialog.BubbleDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal class ReadThenRequestScopeBlock(private val method: NetMethod?, private val onScope: suspend CoroutineScope.(Deferred<Any?>) -> Unit, private val url: String?, private val isDialog: Boolean, private val context: Context?, private val dialog: Ref.ObjectRef<BubbleDialog?>, private val cacheMode: CacheMode, private val body: HashMap<String, Any?>?) {
    suspend operator fun CoroutineScope.invoke() {
        // A null or unmatched method starts no request and never calls onScope, but still reaches
        // the dialog check below.
        when(method) {
            NetMethod.GET -> {
                async(Dispatchers.IO + SupervisorJob()) {
                    get<Any?>(url ?: "", block = SetCacheModeBlock(cacheMode))
                }.let { it1 -> onScope(NetDeferred(it1)) }
            }
            NetMethod.POST -> {
                async(Dispatchers.IO + SupervisorJob()) {
                    post<Any?>(url?:"", block = PostBodyBlock(cacheMode, body))
                }.let { it2 -> onScope(NetDeferred(it2)) }
            }
            NetMethod.PUT -> {
                async(Dispatchers.IO + SupervisorJob()) {
                    put<Any?>(url?:"", block = BodyBlock3(cacheMode, body))
                }.let { it3 -> onScope(NetDeferred(it3)) }
            }
            NetMethod.DELETE -> {
                async(Dispatchers.IO + SupervisorJob()) {
                    delete<Any?>(url?:"", block = BodyBlock4(cacheMode, body))
                }.let { it4 -> onScope(NetDeferred(it4)) }
            }
            else -> Unit
        }

        // 关闭浮窗
        if (isDialog&& context is Activity && context.isDestroyed.not()) {
            // onScope has already finished here, so the dialog stays up while the callback runs.
            dialog.element?.dismiss()
        }
    }
}
