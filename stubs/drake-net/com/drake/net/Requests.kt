/* Stand-in for com.drake.net (see NetConfig.kt): the coroutine request builders. */
package com.drake.net

import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

@PublishedApi
internal inline fun <reified T, Q : BaseRequest> CoroutineScope.send(
    request: Q, method: Method, path: String, tag: Any?, noinline block: (Q.() -> Unit)?
): Deferred<T> = async(Dispatchers.IO + SupervisorJob()) {
    ensureActive()
    request.setPath(path)
    request.method = method
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    request.execute<T>()
}

inline fun <reified T> CoroutineScope.Get(path: String, tag: Any? = null, noinline block: (UrlRequest.() -> Unit)? = null) =
    send<T, UrlRequest>(UrlRequest(), Method.GET, path, tag, block)

inline fun <reified T> CoroutineScope.Head(path: String, tag: Any? = null, noinline block: (UrlRequest.() -> Unit)? = null) =
    send<T, UrlRequest>(UrlRequest(), Method.HEAD, path, tag, block)

inline fun <reified T> CoroutineScope.Post(path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null) =
    send<T, BodyRequest>(BodyRequest(), Method.POST, path, tag, block)

inline fun <reified T> CoroutineScope.Put(path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null) =
    send<T, BodyRequest>(BodyRequest(), Method.PUT, path, tag, block)

inline fun <reified T> CoroutineScope.Delete(path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null) =
    send<T, BodyRequest>(BodyRequest(), Method.DELETE, path, tag, block)

inline fun <reified T> CoroutineScope.Patch(path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null) =
    send<T, BodyRequest>(BodyRequest(), Method.PATCH, path, tag, block)

/** Synchronous builders: the request runs when `execute<T>()` is called. */
object Net {
    fun get(path: String, tag: Any? = null, block: (UrlRequest.() -> Unit)? = null) =
        UrlRequest().apply { setPath(path); method = Method.GET; tag(tag); block?.invoke(this) }

    fun post(path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null) =
        BodyRequest().apply { setPath(path); method = Method.POST; tag(tag); block?.invoke(this) }
}
