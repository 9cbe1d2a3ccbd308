package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Net
import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

// Network helpers for the "no warnings" request and the warning count request;
// the former shows a progress bubble while it runs.
fun noWarnings( context: Context?,body: HashMap<String, Any>, onSucceed: (bean: NetBeen<AdduceBean>) -> Unit){
    // Stays null unless the context is a live Activity, so the later dismiss calls do nothing for
    // other contexts.
    var dialog: BubbleDialog?=null
    (context as? Activity)?.run {
        if (!isDestroyed) {
            dialog = BubbleDialog(this, "请求中..")
            (dialog as BubbleDialog).show()
        }
    }
    scopeNet {
        // The request runs on the IO dispatcher, and await rethrows its failure into the catch
        // block below.
        val data =NetDeferred(async(Dispatchers.IO+ SupervisorJob()) {
            Net.post("/milestone-api/api/push/isNotProblem") {
                setCacheMode(CacheMode.REQUEST_THEN_READ)
                json(body)
            }.execute<NetBeen<AdduceBean>>()
        })

        val response =data.await()
        //更新 ui
        (context as? Activity)?.run {
            // The dialog is dismissed only while the Activity is not destroyed. Either way this
            // happens before the callback.
            if (!isDestroyed) {
                dialog?.dismiss()
            }
        }
        // A null response skips the callback without an error.
        response?.let {
            onSucceed(it)
        }
    }.catch{
        handleResponseException(it)
        if(null!=it.message){
            toast(it.message)
        }
        (context as? Activity)?.run {
            // The failure path closes the dialog too, so it never stays open after an error.
            if (!isDestroyed) {
                dialog?.dismiss()
            }
        }
    }

}
fun noWarningsCount( onSucceed: (bean: NetBeen<String>) -> Unit){
    scopeNet {
        val data =NetDeferred(async(Dispatchers.IO+ SupervisorJob()) {
            Net.get("/milestone-api/api/push/todo/count?source=1") {
                setCacheMode(CacheMode.REQUEST_THEN_READ)
            }.execute<NetBeen<String>>()
        })
        val response =data.await()
        //更新 ui
        response?.let {
            onSucceed(it)
        }
    }.catch{
        handleResponseException(it)
        if(null!=it.message){
            toast(it.message)
        }
    }

}
