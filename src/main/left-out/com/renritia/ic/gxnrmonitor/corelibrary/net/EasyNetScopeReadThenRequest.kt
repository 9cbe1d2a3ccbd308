/*
 * Reads the cached result for the given method in a separate IO coroutine and passes that deferred
 * to onScope, then starts a network request that writes the cache back. The request has its own
 * dialog reference and error handler. A null or unknown method skips both the read and the
 * request. The caller's dialog is still dismissed at the end if its Activity is alive.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.drake.net.utils.scopeNet
import com.drake.tooltip.dialog.BubbleDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * 读取缓存，然后发起请求，先缓存后网络
 *
 */
suspend fun CoroutineScope.easyNetScopeReadThenRequest(
    method: NetMethod?,
    url: String?,
    isDialog: Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    cacheMode: CacheMode,
    body: HashMap<String, Any>,
    onScope: suspend (CoroutineScope, readData: Deferred<*>) -> Unit,
    onCatch: (Throwable) -> Unit
){
    val isRequested = when(method){
        NetMethod.GAS_API -> {
            // The new SupervisorJob replaces this scope's job as parent, so a failed read does not
            // cancel the caller's scope; a null url becomes empty.
            val rd = NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = readRequest1(url ?: "", onCacheInterceptor = cacheModeHandler1(cacheMode))))
            // onScope is suspending, so the network request starts only after it returns.
            onScope(this,rd)
            true
        }
        NetMethod.LG_API -> {
            val rd = NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = readRequest2(url ?: "", onCacheInterceptor = cacheModeHandler2(cacheMode,body))))
            onScope(this,rd)
            true
        }
        NetMethod.FORM -> {
            val rd = NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = readRequest3(url ?: "", onCacheInterceptor = cacheModeHandler3(cacheMode,body))))
            onScope(this,rd)
            true
        }
        NetMethod.GET -> {
            val rd = NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = readRequest4(url ?: "", onCacheInterceptor = cacheModeHandler4(cacheMode,body))))
            onScope(this,rd)
            true
        }
        else -> false
    }
    // 读取缓存后再发起网络请求并写入缓存，使用独立的弹窗引用
    if (isRequested) {
        val ref = Ref.ObjectRef<BubbleDialog?>()
        // Both flags are false here, so a failed refresh shows no dialog and reports only through
        // the toast and onCatch.
        scopeNet(block = readThenRequestBlock(method, url, false, context, ref, CacheMode.WRITE, body))
            .catch(EasyNetCatchHandler(false, url, false, context, ref, onCatch))
    }
    // This runs even when nothing was requested.
    if(isDialog){
        if (context != null && context is Activity) {
            if (context != null && context is Activity){
                if(!context.isDestroyed){
                    dialog.element?.dismiss()
                }
            }
        }
    }
}
