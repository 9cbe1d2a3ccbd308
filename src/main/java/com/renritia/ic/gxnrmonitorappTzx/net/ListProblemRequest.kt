/*
 * Dispatches a problem list request by HTTP method. Each branch runs the call in async on
 * Dispatchers.IO, wraps the Deferred in NetDeferred and awaits it, then closes the dialog. There
 * are three entry points with this shape: the requestListProblem and listProblemRequest
 * extensions, and ListProblemRequest, which can be passed as a suspend block over a
 * CoroutineScope. Awaited results are discarded, so callers only see completion or a thrown error.
 * The file-level suppression gives access to NetDeferred from the library's internal package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Runs the problem list request with the given method on the IO dispatcher,
 * then dismisses the loading dialog if the hosting activity is still alive.
 */
suspend fun CoroutineScope.requestListProblem(
    method: NetMethod?,
    url: String?,
    isDialog: Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    cacheMode: CacheMode,
    body: HashMap<*, *>
) {
    // A null url becomes an empty path. A null or unlisted method falls to else, which sends
    // nothing but still closes the dialog.
    when (method) {
        NetMethod.GET -> {
            // Passing a new SupervisorJob makes it the async coroutine's parent instead of the
            // scope's job. Its failure therefore does not cancel the caller's scope, and
            // cancelling that scope does not cancel the call. Errors still surface through await.
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                requestGet(
                    url ?: "",
                    configBlock = ListProblemGetConfig(cacheMode)
                )
            }).await()
        }

        NetMethod.POST -> {
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                listProblemPost(
                    url ?: "",
                    null, PostConfig(cacheMode, body)
                )
            }).await()
        }

        NetMethod.PUT -> {
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                listProblemPut(
                    url ?: "",
                    null, PutConfig(cacheMode, body)
                )
            }).await()
        }

        NetMethod.DELETE -> {
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                requestDelete(
                    url ?: "",
                    configBlock = ListProblemDeleteConfig(
                        cacheMode,
                        body
                    )
                )
            }).await()
        }

        else -> {}
    }
    // Reached only if await returned normally. A failed request throws first, so this dismissal is
    // skipped.
    if (isDialog) {
        if ((context as? Activity)?.isDestroyed == false) {
            dialog.element?.dismiss()
        }
    }
}

/**
 * Class form of the same dispatch that handles only GET and POST. PUT and DELETE fall into the
 * empty else.
 */
class ListProblemRequest(
    private val method:NetMethod?,//请求方式
    private val url: String?,//链接
    private val isDialog:Boolean,//是否使用弹窗
    private val context: Context?,//用于判断Activity是否已销毁
    private val dialog: Ref.ObjectRef<BubbleDialog?>,//弹窗
    private val cacheMode: CacheMode,//缓存
    private val body:HashMap<String, Any?>//json参数
): suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(p1: CoroutineScope) {
        when(method){
            NetMethod.GET->{
                NetDeferred(p1.async(Dispatchers.IO + SupervisorJob()) {
                    ListProblemGetRequest(url?:"", null, ListProblemGetCache(cacheMode))
                }).await()
            }
            NetMethod.POST->{
                NetDeferred(p1.async(Dispatchers.IO + SupervisorJob()) {
                    ListProblemPostRequest(url?:"", null, ListProblemPostBody(cacheMode,body))(this)
                }).await()
            }
            else ->{}
        }

        // The smart cast to Activity guards isDestroyed. A null or non-Activity context leaves the
        // dialog shown.
        if(isDialog&&context is Activity&&!context.isDestroyed){
            dialog.element?.dismiss()
        }
    }
}

/**
 * Inline form covering the same four methods as requestListProblem. Its dialog reference has a
 * non-null element type.
 */
suspend inline fun CoroutineScope.listProblemRequest(
    method: NetMethod?,
    url: String?,
    isDialog: Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog>,
    cacheMode: CacheMode,
    body: HashMap<*,*>
   ){
    when(method){
        NetMethod.GET->{
            NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = { listProblemGet(url ?: "", null, ListProblemGetConfig(cacheMode)) })).await()
        }
        NetMethod.POST->{
            NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = { listProblemPost(url ?: "", null, PostConfig(cacheMode,body)) })).await()
        }
        NetMethod.PUT->{
            NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = { listProblemPut(url ?: "", null, PutConfig(cacheMode,body)) })).await()
        }
        NetMethod.DELETE->{
            NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = { ListProblemDeleteRequest(url ?: "", null, ListProblemDeleteConfig(cacheMode,body)) })).await()
        }
        else->{

        }
    }
    if (isDialog) {
        if (context is Activity) {
            if (!context.isDestroyed) {
                dialog.element?.dismiss()
            }
        }

    }
}
