/*
 * Runs one HTTP request for the chosen method through the Net library, suspending until the
 * response is converted into NetBeen<T>, then closes a shared BubbleDialog. GET and POST use Net's
 * Get and Post builders, while PUT and DELETE build a BodyRequest by hand on an IO coroutine. The
 * dialog sits in a Ref.ObjectRef and is read only after the request finishes.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Get
import com.drake.net.NetConfig
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import kotlin.jvm.internal.Ref
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

/**
 * @描述: 按请求方式发起请求并等待结果，完成后关闭对话框
 */
@Suppress("UNCHECKED_CAST")
suspend inline fun <reified T : Any> CoroutineScope.netRequestWithDialog(
    method: NetMethod?,
    url: String?,
    isDialog: Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog>,
    cacheMode: CacheMode = CacheMode.DEFAULT,
    body: HashMap<*, *> = hashMapOf<String, String>()
) {
    // A null url becomes an empty path in every branch. The awaited NetBeen<T> is not returned, so
    // callers see only completion or a thrown exception. A throw also skips the dismissal at the
    // end.
    when (method) {
        NetMethod.GET ->
            Get<NetBeen<T>>(
                url ?: "", null,
                block = CacheUrlBlock(cacheMode)
            ).await()
        NetMethod.POST ->
            Post<NetBeen<T>>(
                url ?: "", null,
                block = CacheBodyBlock(
                    cacheMode,
                    body
                )
            ).await()
        NetMethod.PUT -> {
            val path = url ?: ""
            // Adding SupervisorJob to the async context below detaches it from the caller's job,
            // so a failure here does not cancel the caller's scope. The failure still reaches the
            // caller through await.
            val block: (BodyRequest.() -> Unit)? = CacheBodyBlock(cacheMode, body)
            // 在 IO 线程执行 PUT 请求并转换为 NetBeen<T>
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                // Throws CancellationException if the coroutine is already cancelled, before any
                // request is built.
                coroutineContext.ensureActive()
                val request = BodyRequest()
                request.setPath(path)
                request.method = Method.PUT
                request.setGroup(coroutineContext[CoroutineExceptionHandler])
                request.tag(null)
                // The block runs before the global interceptor, so the interceptor sees the final
                // path, cache mode and body.
                block?.invoke(request)
                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<NetBeen<T>>())
                val okHttpRequest = request.buildRequest()
                // execute() blocks the thread until the response arrives, which is why this runs
                // on Dispatchers.IO.
                val response = request.okHttpClient.newCall(okHttpRequest).execute()
                val converter = request.converter
                try {
                    // The anonymous TypeToken subclass keeps the full generic type, and T is
                    // resolved because the function is inline and reified.
                    val type = object : TypeToken<NetBeen<T>>() {}.type
                    converter.onConvert<NetBeen<T>>(type, response) as NetBeen<T>
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, cause = e)
                }
            }).await()
        }
        NetMethod.DELETE -> {
            val path = url ?: ""
            // DELETE builds its block inline, applying cacheMode and sending body as JSON. The
            // cast to Map<String, Any?> is not checked at runtime.
            val block: (BodyRequest.() -> Unit)? = {
                this.cacheMode = cacheMode
                json(body as Map<String, Any?>)
            }
            // 在 IO 线程执行 DELETE 请求并转换为 NetBeen<T>
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                // Same steps as the PUT branch, but with Method.DELETE.
                coroutineContext.ensureActive()
                val request = BodyRequest()
                request.setPath(path)
                request.method = Method.DELETE
                request.setGroup(coroutineContext[CoroutineExceptionHandler])
                request.tag(null)
                block?.invoke(request)
                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<NetBeen<T>>())
                val okHttpRequest = request.buildRequest()
                val response = request.okHttpClient.newCall(okHttpRequest).execute()
                val converter = request.converter
                try {
                    val type = object : TypeToken<NetBeen<T>>() {}.type
                    converter.onConvert<NetBeen<T>>(type, response) as NetBeen<T>
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, cause = e)
                }
            }).await()
        }
        else -> {}
    }

    // All four checks must pass for the dialog to close. With an application Context or a
    // destroyed Activity, it stays open. A null method sends nothing but still reaches this point.
    if (isDialog) {
        if (context is Activity) {
            if (!context.isDestroyed) {
                if (dialog.element != null) {
                    dialog.element?.dismiss()
                }
            }
        }
    }
}
