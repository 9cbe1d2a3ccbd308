package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context

import com.drake.net.Get
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

fun listProblem(
    pageNum: Int,
    pageSize: Int,
    problemStatus: Int,
    forceNet: Boolean,
    uid: String,
    onCatch: (error: Throwable) -> Unit = {},
    onScope: suspend (scope: CoroutineScope, await: Deferred<NetBeen<ProblemList>>) -> Unit
) {
    //问题列表分页接口
    val url =
        "/milestone-api/api/report/page?page=$pageNum&limit=$pageSize&problemStatus=$problemStatus&order=desc&orderField=create_time&uid=$uid"

    // Both paths pass a null context, so no loading dialog is ever shown from here, even when the
    // cache read fails and falls back to the network.
    if (forceNet) {
        listProblemWriteCache(url, null, null, onCatch, onScope)

    } else {
        listProblemReadCache(url, null, onCatch, onScope)
    }
}

// 请求网络并写入缓存，结果交给 onScope
private fun listProblemWriteCache(
    url: String,
    context: Context?,
    dialog: BubbleDialog?,
    onCatch: (error: Throwable) -> Unit,
    onScope: suspend (scope: CoroutineScope, await: Deferred<NetBeen<ProblemList>>) -> Unit
) {
    scopeNet {
        val deferred = Get<NetBeen<ProblemList>>(url) { setCacheMode(CacheMode.WRITE) }
        onScope(this, deferred)
        // This runs after onScope returns, so the dialog stays up while the caller awaits the
        // result.
        dismissDialog(context, dialog)
    }.catch {
        handleResponseException(it)
        it.message?.let { message -> toast(message) }
        dismissDialog(context, dialog)
        onCatch(it)
    }
}

// 先读取缓存交给 onScope，再请求网络刷新缓存；没有缓存时直接请求网络
private fun listProblemReadCache(
    url: String,
    context: Context?,
    onCatch: (error: Throwable) -> Unit,
    onScope: suspend (scope: CoroutineScope, await: Deferred<NetBeen<ProblemList>>) -> Unit
) {
    scopeNet {
        val deferred = Get<NetBeen<ProblemList>>(url) { setCacheMode(CacheMode.READ) }
        onScope(this, deferred)
        // The cached result is already handed over; this request only refreshes the cache, and its
        // result never reaches onScope.
        scopeNet {
            Get<NetBeen<ProblemList>>(url) { setCacheMode(CacheMode.WRITE) }.await()
        }.catch {
            it.message?.let { message -> toast(message) }
            onCatch(it)
        }
    }.catch {
        it.message?.let { message -> toast(message) }
        var dialog: BubbleDialog? = null
        if (context is Activity && !context.isDestroyed) {
            dialog = BubbleDialog(context, "请求中..")
            dialog.show()
        }
        listProblemWriteCache(url, context, dialog, onCatch, onScope)
    }
}

private fun dismissDialog(context: Context?, dialog: BubbleDialog?) {
    // The dialog is only touched while its Activity is still alive.
    if (context is Activity && !context.isDestroyed) {
        dialog?.dismiss()
    }
}
