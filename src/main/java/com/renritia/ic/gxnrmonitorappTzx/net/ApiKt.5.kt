package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.data.PatrolPathRecord
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// Report and patrol-path list requests.
// Each one builds its URL and body, starts the request in a scope, and handles
// the success and failure callbacks, including the optional waiting dialog.

fun report(
    context: Context? = null,
    id:String,
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<ReportBean>) -> Unit,
) {
    val url = "/milestone-api/api/report/$id"
    val method = NetMethod.GET
    val params = hashMapOf<String, Any>()

    val  cacheMode =  CacheMode.REQUEST_THEN_READ
// 上报中

    var dlg: BubbleDialog? = null
    if (context is Activity && !context.isDestroyed) {
        dlg = BubbleDialog(context, "请求中..")
        dlg.show()
    }

    val netTask = scopeNet {
        // Method is fixed to GET, which sends no body, so params only matter in the other
        // branches.
        val result: NetBeen<ReportBean>? = when (method) {
            NetMethod.GET -> {
                Get<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode) }
                    .await()
            }

            NetMethod.POST -> {
                Post<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(params) }
                    .await()
            }

            NetMethod.PUT ->
                Put<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(params) }
                    .await()

            NetMethod.DELETE ->
                Delete<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(params) }
                    .await()
            else -> null
        }
        // The dialog is dismissed only while the Activity is alive; dlg is null when no live
        // Activity was given.
        if (context is Activity && !context.isDestroyed) dlg?.dismiss()
        // A null result (the else branch) calls neither onSucceed nor onFail.
        result?.let { onSucceed(it) }
    }

    // On failure the message is toasted and the dialog closed before onFail runs.
    netTask.catch { ex ->
        handleResponseException(ex)
        ex.message?.let { toast(it) }
        if (context is Activity && !context.isDestroyed) dlg?.dismiss()
        onFail(ex)
    }
}



fun listPatrolPathRecord(
    pageNum: Int,
    pageSize: Int = 10,
    onScope: suspend CoroutineScope.(Deferred<NetBeen<PatrolPathRecord>>) -> Unit,
) {
    // With pageNum 2 and the default size this builds
    // "...list?page=2&limit=10&order=desc&orderField=create_time", newest records first.
    val url = "/milestone-api/api/patrolpath/list?page=$pageNum" +
            "&limit=$pageSize" +
            "&order=desc" +
            "&orderField=create_time"

    val method = NetMethod.GET
    val params = hashMapOf<String, Any>()

    val  cacheMode =  CacheMode.REQUEST_THEN_READ
    val netTask = scopeNet {
        val result: Deferred<NetBeen<PatrolPathRecord>>? = when (method) {
            NetMethod.GET -> {
                 // Get is not awaited here; the Deferred goes to onScope, so awaiting happens
                 // inside this scope and its failures reach the catch below.
                 Get<NetBeen<PatrolPathRecord>>(url) { setCacheMode(cacheMode) }


            }

            NetMethod.POST -> {
                Post<NetBeen<PatrolPathRecord>>(url) { setCacheMode(cacheMode); json(params) }

            }

            NetMethod.PUT ->
                 Put<NetBeen<PatrolPathRecord>>(url) { setCacheMode(cacheMode); json(params) }

            NetMethod.DELETE ->
                Delete<NetBeen<PatrolPathRecord>>(url) { setCacheMode(cacheMode); json(params) }

            else -> null
        }
        result?.let { onScope.invoke(this, it) }
    }

    netTask.catch { ex ->
        handleResponseException(ex)
        ex.message?.let { toast(it) }
    }
}
