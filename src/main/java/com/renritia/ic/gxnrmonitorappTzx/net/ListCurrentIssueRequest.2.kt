package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context

import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList

import java.lang.reflect.Type

import kotlin.jvm.internal.Ref
import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

import okhttp3.Request
import okhttp3.Response

/**
 * 发送listCurrentIssue请求
 */
suspend inline fun listCurrentIssueRequest(
    scope: CoroutineScope,
    netMethod: NetMethod?,
    requestVMUrl: String?,
    isDialog: Boolean,
    activity: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    cacheMode: CacheMode,
    requestBody: HashMap<String, Any>
) {
    // A null or unlisted method sends nothing, but the dialog below is still closed.
    when (netMethod) {
        NetMethod.GET -> {
            listCurrentIssueAsync(scope, { UrlRequest() }, requestVMUrl ?: "", Method.GET) {
                setCacheMode(cacheMode)
            }.await()
        }

        NetMethod.POST -> {
            listCurrentIssueAsync(scope, { BodyRequest() }, requestVMUrl ?: "", Method.POST) {
                setCacheMode(cacheMode)
                json(requestBody)
            }.await()
        }

        NetMethod.PUT -> {
            listCurrentIssueAsync(scope, { BodyRequest() }, requestVMUrl ?: "", Method.PUT) {
                setCacheMode(cacheMode)
                json(requestBody)
            }.await()
        }

        NetMethod.DELETE -> {
            listCurrentIssueAsync(scope, { BodyRequest() }, requestVMUrl ?: "", Method.DELETE) {
                setCacheMode(cacheMode)
                json(requestBody)
            }.await()
        }

        else -> {}
    }
    //网络请求结束关闭dialog
    if (isDialog && activity != null && activity is Activity && !activity.isDestroyed) {
        // This is reached only if await() returned. On failure, the error handler closes the
        // dialog instead.
        dialog.element?.dismiss()
    }
}

/**
 * 在IO线程中执行请求并将响应转换为NetBeen<AdduceList>
 */
@PublishedApi
internal fun <T : BaseRequest> listCurrentIssueAsync(
    scope: CoroutineScope,
    newRequest: () -> T,
    path: String,
    method: Method,
    block: (T.() -> Unit)?
): Deferred<NetBeen<AdduceList>> = NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
    // If the scope is already cancelled, stop before building or sending the request.
    coroutineContext.ensureActive()
    val request = newRequest()
    request.setPath(path)
    request.method = method
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(null)
    block?.invoke(request)
    // The global interceptor runs after the caller's block, so it sees the final cache mode and
    // body.
    NetConfig.requestInterceptor?.interceptor(request)
    // Must come before buildRequest(), because the type is attached to the builder that
    // buildRequest() turns into the OkHttp request.
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
    val okHttpRequest: Request = request.buildRequest()
    // execute() blocks the thread, which is why this runs on Dispatchers.IO.
    val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter: NetConverter = request.converter
    try {
        // The TypeToken subclass keeps the generic arguments of NetBeen<AdduceList>, which erasure
        // would otherwise drop.
        val type: Type = ListCurrentIssueTypeToken().type
        converter.onConvert<NetBeen<AdduceList>>(type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
})
