/*
 * Wraps the Net library's Get, Post, Put and Delete builders so callers pick an HTTP verb with a
 * NetMethod value instead of writing a separate call for each. The callback variants run the
 * request inside scopeNet, show a "请求中.." BubbleDialog while it runs when isDialog is set and the
 * context is a live Activity, and close that dialog afterwards. Failures go to
 * handleResponseException, which passes ResponseException instances to the single handler stored
 * in onHandleResponse. The token and code values are kept in top-level properties that every
 * caller shares.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.tooltip.dialog.BubbleDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import android.util.Log
import cn.gov.prineza.dnr.jcy.jcycpplibrary.JcyBridge
import com.drake.net.exception.NoCacheException
import com.drake.net.exception.ResponseException
import com.drake.net.utils.scopeNet
import okhttp3.OkHttpClient

/**
 * Awaits one request and hands a non-null result to onSucceed. The dialog arrives in a
 * Ref.ObjectRef, so the holder's element is read only when the request finishes. If the caller
 * sets or swaps the dialog while the request is running, the dialog that is current at that point
 * is the one dismissed.
 */
suspend inline fun<reified R> CoroutineScope.easyNet(
    method: NetMethod?,
    url: String,
    isDialog: Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    cacheMode: CacheMode,
    body: HashMap<String, Any>,
    onSucceed: (R) -> Unit) {
    // A null method gives a null result. No request is sent and onSucceed is skipped, but the
    // dialog is still dismissed below.
    val result : R? = when(method) {
        NetMethod.GET -> {
            Get<R>(url) {
                setCacheMode(cacheMode)
            }.await()
        }
        NetMethod.POST -> {
            Post<R>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
        }
        NetMethod.PUT -> {
            Put<R>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
        }
        NetMethod.DELETE -> {
            Delete<R>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
        }
        else -> null
    }
    if (isDialog && context is Activity) {
        if(!context.isDestroyed) dialog.element?.dismiss()
    }
    result?.let(onSucceed)
}

/**
 * Builds the request Deferred and passes it unawaited to onScope. onScope decides when to await
 * and how to handle errors. The dialog is dismissed only after onScope returns.
 */
suspend inline fun <reified R> CoroutineScope.scopeEasyNet(
    method: NetMethod?,
    noinline onScope: suspend CoroutineScope.(Deferred<R>) -> Unit,
    url: String?,
    isDialog:Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    cacheMode: CacheMode?,
    body: HashMap<String, Any?>?
) {

    // When method is null, onScope is never called, so the caller's block does not run at all.
    when (method) {
        NetMethod.GET -> {
            onScope(Get<R>(url ?: "", block = {
                cacheMode?.let { setCacheMode(it) }
            }))
        }

        NetMethod.POST -> {
            onScope(Post<R>(url ?: "", block = {
                cacheMode?.let { setCacheMode(it) }
                json(body)
            }))

        }

        NetMethod.PUT -> {
            onScope(Put<R>(url ?: "", block = {
                cacheMode?.let { setCacheMode(it) }
                json(body)
            }))

        }

        NetMethod.DELETE -> {
            onScope(Delete<R>(url ?: "", block = {
                cacheMode?.let { setCacheMode(it) }
                json(body)
            }))
        }

        else -> {

        }
    }

    // Only dismiss the loading dialog while its Activity is still alive
    if (isDialog) {
        if (context is Activity) {
            if (!context.isDestroyed) {
                dialog.element?.dismiss()
            }
        }


    }
}

/**
 * Process-wide handler for ResponseException. Each new registration replaces the previous one.
 */
var onHandleResponse: ((ResponseException) -> Unit)? = null
var token = ""
/**
 * Computed once, when this file's properties are first initialised, and read through getCode.
 */
var code = JcyBridge().hintCode()

/**
 * Stores the handler globally and leaves the builder untouched. Calling it on any
 * OkHttpClient.Builder sets the handler for every request made through these helpers.
 */
fun OkHttpClient.Builder.handleResponseException(handleResponse: (ResponseException) -> Unit) {
    onHandleResponse = handleResponse
}

/**
 * Throwables that are not ResponseException, and any throwable arriving before a handler is
 * registered, are dropped without effect.
 */
fun handleResponseException(throwable: Throwable) {
    (throwable as? ResponseException)?.also { responseException ->
        onHandleResponse?.invoke(responseException)
    }
}

/**
 * Without the JvmName, this extension would compile to the same static signature as
 * handleResponseException(Throwable) above and clash with it.
 */
@JvmName("handleThrowable")
fun Throwable.handleResponseException() = handleResponseException(this)

/**
 * The var token already generates getToken and setToken on the JVM. The renamed functions avoid a
 * declaration clash, so Java callers see assignToken, readToken and readCode.
 */
@JvmName("assignToken")
fun setToken(value: String) {
    token = value
}

@JvmName("readToken")
fun getToken(): String = token

@JvmName("readCode")
fun getCode(): String = code

/**
 * Unlike the callback variants, this returns the awaited value directly, so request failures
 * propagate to the caller's coroutine. body can be any object and is passed to setBody as it is.
 */
suspend inline fun <reified T> CoroutineScope.easyNet(
    url: String = "",
    method: NetMethod? = null,
    body: Any?,
    cacheMode: CacheMode = CacheMode.REQUEST_THEN_READ
): T {
    // A null or unmatched method falls back to GET, and body is ignored in that case.
    return when (method) {
        NetMethod.GET -> Get<T>(url) {
            setCacheMode(cacheMode)
        }.await()

        NetMethod.POST -> Post<T>(url) {
            setCacheMode(cacheMode)
            setBody(body)
        }.await()

        NetMethod.PUT -> Put<T>(url) {
            setCacheMode(cacheMode)
            setBody(body)
        }.await()

        NetMethod.DELETE -> Delete<T>(url) {
            setCacheMode(cacheMode)
            setBody(body)
        }.await()

        else -> Get<T>(url) {
            setCacheMode(cacheMode)
        }.await()
    }
}

/**
 * 不带上下文的请求, 使用空body和默认缓存模式
 * @param onSucceed Function1<T, Unit>
 */
inline fun <reified T> easyNet(
    isDialog: Boolean = false,
    url: String = "",
    method: NetMethod? = null,
    noinline onFail: (Throwable) -> Unit = {},
    noinline onSucceed: (T) -> Unit
) {
    // Calls the overload below with a null context. No dialog or toast can appear, the body is an
    // empty map, and the cache mode is REQUEST_THEN_READ.
    easyNet<T>(null, isDialog, url, method, onFail = onFail, onSucceed = onSucceed)
}

/**
 * @param isDialog Boolean
 * @param url String
 * @param method NetMethod
 * @param body HashMap<String, Any?>
 * @param cacheMode CacheMode
 * @param isShowToast Boolean
 * @param onSucceed Function1<T, Unit>
 */
inline fun <reified T> easyNet(
    context: Context?,
    isDialog: Boolean = false,
    url: String = "",
    method: NetMethod? = null,
    body: HashMap<String, Any?> = hashMapOf(),
    cacheMode: CacheMode = CacheMode.REQUEST_THEN_READ,
    isShowToast: Boolean = true,
    noinline onFail: (Throwable) -> Unit = {},
    noinline onSucceed: (T) -> Unit
) {
    var tips: BubbleDialog? = null
    // The dialog is created only for a live Activity. tips therefore stays null for a plain
    // Context, and the later dismiss calls do nothing.
    if (isDialog && context != null && context is Activity && !context.isDestroyed) {
        tips = BubbleDialog(context, "请求中..")
        tips.show()
    }
    // scopeNet runs the request and routes any thrown error, including errors thrown from
    // onSucceed, into the catch block.
    scopeNet {
        val result: T = when (method) {
            NetMethod.GET -> Get<T>(url) {
                setCacheMode(cacheMode)
            }.await()

            NetMethod.POST -> Post<T>(url) {
                setCacheMode(cacheMode)
                setBody(body)
            }.await()

            NetMethod.PUT -> Put<T>(url) {
                setCacheMode(cacheMode)
                setBody(body)
            }.await()

            NetMethod.DELETE -> Delete<T>(url) {
                setCacheMode(cacheMode)
                setBody(body)
            }.await()

            else -> Get<T>(url) {
                setCacheMode(cacheMode)
            }.await()
        }
        // The dialog is closed before onSucceed runs, so a slow callback does not keep the dialog
        // on screen.
        if (isDialog && context is Activity && !context.isDestroyed) tips?.dismiss()
        onSucceed(result)
    }.catch {
        // tips is non-null only if the dialog was shown earlier.
        tips?.dismiss()
        handleResponseException(it)
        Log.i("[+]网络异常$url", it.message.toString())
        // The error message is shown in a new BubbleDialog only while the Activity is alive.
        if (isShowToast && context is Activity && !context.isDestroyed)
            BubbleDialog(context, it.message.toString()).show()
        onFail(it)
    }
}

/**
 * Like easyNet, but the caller receives the Deferred inside onScope. isHandleResponseException
 * lets a caller keep errors away from the global handler.
 */
inline fun <reified T> scopeEasyNet(
    context: Context? = null,
    url: String? = null,
    method: NetMethod? = null,
    isDialog: Boolean = false,
    isHandleResponseException: Boolean = true,
    body: HashMap<String, Any?> = hashMapOf(),
    cacheMode: CacheMode = CacheMode.REQUEST_THEN_READ,
    noinline onCatch: (Throwable) -> Unit = {},
    noinline onScope: suspend CoroutineScope.(Deferred<T>) -> Unit
) {
    var tips: BubbleDialog? = null
    if (isDialog && context != null && context is Activity && !context.isDestroyed) {
        tips = BubbleDialog(context, "请求中..")
        tips.show()
    }
    scopeNet {
        when (method) {
            // A null url makes url!! throw inside scopeNet, so the error reaches onCatch instead
            // of crashing the caller.
            NetMethod.GET -> onScope(Get<T>(url!!) {
                setCacheMode(cacheMode)
            })

            NetMethod.POST -> onScope(Post<T>(url!!) {
                setCacheMode(cacheMode)
                setBody(body)
            })

            NetMethod.PUT -> onScope(Put<T>(url!!) {
                setCacheMode(cacheMode)
                setBody(body)
            })

            NetMethod.DELETE -> onScope(Delete<T>(url!!) {
                setCacheMode(cacheMode)
                setBody(body)
            })

            else -> onScope(Get<T>(url!!) {
                setCacheMode(cacheMode)
            })
        }
        if (isDialog && context is Activity && !context.isDestroyed) tips?.dismiss()
    }.catch {
        // The dialog is closed here as well, because the success path's dismiss is skipped when
        // onScope throws.
        if (isHandleResponseException) handleResponseException(it)
        Log.i("[+]网络异常$url", it.message.toString())
        if (isDialog && context is Activity && !context.isDestroyed) tips?.dismiss()
        onCatch(it)
    }
}

/**
 * 先读取缓存, 再请求网络
 */
inline fun <reified T> scopeEasyNetReadThenRequest(
    context: Context? = null,
    url: String? = null,
    method: NetMethod? = null,
    body: HashMap<String, Any?> = hashMapOf(),
    /**
     * 为true时直接请求网络
     */
    forceNet: Boolean = false,
    noinline onCatch: (Throwable) -> Unit = {},
    noinline onScope: suspend CoroutineScope.(Deferred<T>) -> Unit
) {
    // Skips the cache entirely: a single network request with a dialog, using CacheMode.WRITE.
    if (forceNet) {
        scopeEasyNet(
            context = context,
            url = url,
            method = method,
            isDialog = true,
            body = body,
            cacheMode = CacheMode.WRITE,
            onCatch = onCatch,
            onScope = onScope
        )
    } else {
        // The cache read shows no dialog, and its failures are kept from the global handler. The
        // code treats NoCacheException as "nothing cached yet" and falls back to the network. Any
        // other error goes to onCatch. For example, on a first launch READ throws
        // NoCacheException, WRITE then fetches the data, and onScope runs once. On later launches
        // onScope runs twice: first with the cached data, then with the network data.
        scopeEasyNet(
            context = context,
            url = url,
            method = method,
            isHandleResponseException = false,
            body = body,
            cacheMode = CacheMode.READ,
            onCatch = {
                Log.i("[+]READ??override onCatch", "but?w${it.toString()}")
                if (it is NoCacheException) {
                    // 无缓存时请求网络并写入缓存
                    scopeEasyNet(
                        context = context,
                        url = url,
                        method = method,
                        isDialog = true,
                        body = body,
                        cacheMode = CacheMode.WRITE,
                        onCatch = onCatch,
                        onScope = onScope
                    )
                } else onCatch(it)
            },
            onScope = {
                onScope(it)
                // 缓存读取后再请求网络更新
                scopeEasyNet(
                    context = context,
                    url = url,
                    method = method,
                    body = body,
                    cacheMode = CacheMode.WRITE,
                    onCatch = onCatch,
                    onScope = onScope
                )
            }
        )
    }
}

/**
 * 以POST方式提交列表body
 */
suspend inline fun <reified T> CoroutineScope.easyUpdate(
    url: String = "",
    body: List<HashMap<String, Any?>>? = null
): T {
    // Sends a POST with a list body and no explicit cache mode. Errors propagate from await to the
    // caller.
    return Post<T>(url) {
        setBody(body)
    }.await()
}
