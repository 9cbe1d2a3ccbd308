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
 * Sends the request on the IO dispatcher, waits for it, then closes the loading dialog. A method
 * other than GET, POST, PUT or DELETE sends nothing.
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
            // SupervisorJob keeps a failure inside async from cancelling the calling scope, but
            // await still rethrows it, so the dismiss below is skipped.
            NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = problemGetBlock(url ?: "", null, problemGetConfig(cacheMode)))).await()
        }
        NetMethod.POST->{
            NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = problemPostBlock(url ?: "", null, problemPostConfig(cacheMode,body)))).await()
        }
        NetMethod.PUT->{
            NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = problemPutBlock(url ?: "", null, problemPutConfig(cacheMode,body)))).await()
        }
        NetMethod.DELETE->{
            NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = problemDeleteBlock(url ?: "", null, problemDeleteConfig(cacheMode,body)))).await()
        }
        else->{

        }
    }
    // Dismiss only while the Activity is still alive.
    if (isDialog) {
        if (context is Activity) {
            if (!context.isDestroyed) {
                dialog.element?.dismiss()
            }
        }

    }
}
