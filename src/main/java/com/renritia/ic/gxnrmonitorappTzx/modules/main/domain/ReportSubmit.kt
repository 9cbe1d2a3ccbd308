/*
 * Starts the workflow for the current report by sending its id to the start endpoint. The request
 * is built as a scope-bound deferred call and awaited. A non-zero result code, or any exception
 * thrown, is shown as a toast that holds the report id and the message, and exceptions are caught
 * here rather than rethrown.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Head
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import kotlinx.coroutines.CoroutineScope

suspend fun reportSubmit(scope: CoroutineScope, model:ProblemReportViewModel){
    try {
        // Reports whose status is 1 or higher are skipped, with no request and no message.
        if (model.reportBean .status < 1) {
            val params = hashMapOf(Pair("id", model.reportBean.id))
            val cacheMode = CacheMode.WRITE
            val method = NetMethod.POST
            val path = "/milestone-api/flow/tzxreport/start"
            //按请求方式发起流程启动请求
            val deferred = when (method) {
                NetMethod.GET -> scope.Get<NetBeen<Any>>(path) { setCacheMode(cacheMode) }
                NetMethod.POST -> scope.Post<NetBeen<Any>>(path) {
                    setCacheMode(cacheMode)
                    json(params)
                }
                NetMethod.PUT -> scope.Put<NetBeen<Any>>(path) {
                    setCacheMode(cacheMode)
                    json(params)
                }
                NetMethod.DELETE -> scope.Delete<NetBeen<Any>>(path) {
                    setCacheMode(cacheMode)
                    json(params)
                }
                else -> scope.Head<NetBeen<Any>>(path) { setCacheMode(cacheMode) }
            }
            val result = deferred.await()
            if (result.code!=0){
                // "\\" in the Kotlin source is a single backslash that separates the id from the
                // message.
                toast("问题"+model.reportBean.id+"\\"+result.msg)
            }
        }
    }catch (e:Exception){
        e.printStackTrace()
        toast("问题"+model.reportBean.id+"\\"+e.message)
    }
}
