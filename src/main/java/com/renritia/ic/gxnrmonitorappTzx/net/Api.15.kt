package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

//删除用户
fun deleteUser(
    context: Context?,
    onSucceed: (NetBeen<String>) -> Unit
)  {
    val method= NetMethod.DELETE
    val url="/milestone-api/api/user "
    val body= hashMapOf<String, Any?>()
    val cacheMode= CacheMode.REQUEST_THEN_READ
    var msgDialog: BubbleDialog? =null
    // The progress dialog is shown only for a live Activity; a null or non-Activity context gets
    // none.
    if ( context!=null&&context is Activity)
        if(!context.isDestroyed){
            msgDialog= BubbleDialog(context,"请求中..")
            msgDialog.show()
        }

    scopeNet {
        val result = when (method) {
            NetMethod.DELETE -> Delete<NetBeen<String>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if ( context!=null&&context is Activity)
            if(!context.isDestroyed){
                msgDialog?.dismiss()
            }
        // Only a DELETE yields a result; any other method leaves it null and skips onSucceed.
        result?.let { onSucceed(result) }
    }.catch {
        handleResponseException(it)
        it.message?.let { message -> toast(message) }

        if ( context!=null&&context is Activity)
            if(!context.isDestroyed){
                msgDialog?.dismiss()
            }
    }
}

//uploadLocation
fun uploadLocation(
    context: Context,
    body: HashMap<String, Any>,
    onCatch: (Throwable) -> Unit = {},
    onScope: suspend CoroutineScope.(Deferred<NetBeen<PatrolpathRet>>) -> Unit,
)  {
    val method= NetMethod.POST
    val url="/milestone-api/api/user/uploadLocation"
    val cacheMode= CacheMode.WRITE
    var msgDialog: BubbleDialog? =null

    scopeNet {
        when (method) {
            NetMethod.POST -> {
                // The request is returned as a Deferred without awaiting; onScope decides when to
                // await, and a failure it awaits inside this scope reaches the catch below.
                val result = Post<NetBeen<PatrolpathRet>>(url) {
                    setCacheMode(cacheMode)
                    json(body)
                }
                onScope(result)
            }
            else -> {}
        }
        // This runs only after onScope returns, so any await inside it finishes first.
        if(context is Activity){
            if(!context.isDestroyed){
                msgDialog?.dismiss()
            }
        }

    }.catch {
        handleResponseException(it)
        it.message?.let { message -> toast(message) }
        if(context is Activity){
            if(!context.isDestroyed){
                msgDialog?.dismiss()
            }
        }
        // onCatch runs after the shared exception handling and toast.
        onCatch(it)
    }
}
