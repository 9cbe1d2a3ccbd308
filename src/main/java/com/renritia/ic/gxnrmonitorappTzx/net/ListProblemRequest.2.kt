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
 * Runs one request for the given method and then closes the loading dialog. A thrown error skips
 * this dismiss, so ListProblemCatch closes the dialog in that case.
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
        // A null or unlisted method sends nothing but still reaches the dismiss below.
        when(method){
            NetMethod.GET->{
                NetDeferred(p1.async(Dispatchers.IO + SupervisorJob()) {
                    // A null url becomes an empty path.
                    ListProblemGetRequest(url?:"", null, ListProblemGetCache(cacheMode))(this)
                }).await()
            }
            NetMethod.BodyGet->{
                // BodyGet, POST and BodyPost all go through ListProblemPostRequest, so each is
                // sent as a POST with a JSON body.
                NetDeferred(p1.async(Dispatchers.IO + SupervisorJob()) {
                    ListProblemPostRequest(url?:"", null, ListProblemPostBody(cacheMode,body))(this)
                }).await()
            }
            NetMethod.POST->{
                NetDeferred(p1.async(Dispatchers.IO + SupervisorJob()) {
                    ListProblemPostRequest(url?:"", null, ListProblemPostBody(cacheMode,body))(this)
                }).await()
            }
            NetMethod.BodyPost->{
                NetDeferred(p1.async(Dispatchers.IO + SupervisorJob()) {
                    ListProblemPostRequest(url?:"", null, ListProblemPostBody(cacheMode,body))(this)
                }).await()
            }else ->{}
        }

        // The dialog belongs to the Activity, so it is dismissed only while that Activity is still
        // alive.
        if(isDialog&&context is Activity&&!context.isDestroyed){
            dialog.element?.dismiss()
        }
    }
}
