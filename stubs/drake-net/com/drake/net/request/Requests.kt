/* Stand-in for com.drake.net (see NetConfig.kt): request builders over OkHttp's Request.Builder. */
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.net.URLConnection
import kotlin.reflect.KType
import kotlin.reflect.typeOf

enum class Method { GET, HEAD, POST, PUT, DELETE, PATCH }

/** Tags the request with the Kotlin type it is converted to. */
fun Request.Builder.setKType(type: KType?): Request.Builder = tag(KType::class.java, type)

abstract class BaseRequest {
    var path: String = ""
        @JvmName("assignPath") set
    var method: Method = Method.GET
    // The group is only stored in this field and never reaches the OkHttp request or any
    // cancelling code, so in this stub it has no effect, unlike Net, where Net.cancelGroup cancels
    // every request of a group.
    var group: Any? = null
        @JvmName("assignGroup") set
    var cacheMode: CacheMode? = null
        @JvmName("assignCacheMode") set
    var okHttpRequest: Request.Builder = Request.Builder()
    var okHttpClient: OkHttpClient = NetConfig.okHttpClient
    var converter: NetConverter = NetConfig.converter

    fun setPath(path: String?) { this.path = path ?: "" }
    fun setGroup(group: Any?) { this.group = group }
    fun setCacheMode(mode: CacheMode?) { cacheMode = mode }
    fun tag(tag: Any?) { okHttpRequest.tag(tag) }

    open fun url(): HttpUrl = (if (path.contains("://")) path else NetConfig.host.trimEnd('/') + path).toHttpUrl()

    protected abstract fun body(): RequestBody?

    fun buildRequest(): Request = okHttpRequest.url(url()).method(method.name, body())
        .tag(CacheMode::class.java, cacheMode).build()

    /** Runs the request on the calling thread and converts its response to [T]. */
    inline fun <reified T> execute(): T {
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.setKType(typeOf<T>())
        val response = okHttpClient.newCall(buildRequest()).execute()
        try {
            @Suppress("UNCHECKED_CAST")
            return converter.onConvert<T>(typeTokenOf<T>(), response) as T
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}

class UrlRequest : BaseRequest() {
    private val query = linkedMapOf<String, String?>()

    fun param(name: String, value: String?) { query[name] = value }

    override fun url(): HttpUrl = super.url().newBuilder().apply { query.forEach { (k, v) -> addQueryParameter(k, v) } }.build()

    override fun body(): RequestBody? = null
}

class BodyRequest : BaseRequest() {
    private var json: String? = null
    private val parts = mutableListOf<Pair<String, Any?>>()

    fun json(body: String?) { json = body }
    fun json(body: Map<*, *>?) { json = gson.toJson(body) }

    /** A map or a string goes as JSON; a list of maps goes as multipart, a File value as a file part. */
    fun setBody(body: Any?) {
        when (body) {
            is String -> json(body)
            is Map<*, *> -> json(body)
            is List<*> -> body.forEach { map ->
                (map as? Map<*, *>)?.forEach { (k, v) -> if (v is File) param(k.toString(), v) else param(k.toString(), v?.toString()) }
            }
            null -> Unit
            else -> json(gson.toJson(body))
        }
    }

    fun param(name: String, value: String?) { parts += name to value }
    fun param(name: String, value: File?) { parts += name to value }
    fun param(name: String, value: RequestBody?) { parts += name to value }

    override fun body(): RequestBody? {
        if (method == Method.GET || method == Method.HEAD) return null
        json?.let { return it.toRequestBody(JSON) }
        if (parts.none { it.second is File || it.second is RequestBody }) {
            return FormBody.Builder().apply { parts.forEach { (k, v) -> if (v != null) add(k, v.toString()) } }.build()
        }
        return MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            parts.forEach { (k, v) ->
                when (v) {
                    is File -> addFormDataPart(k, v.name, v.asRequestBody(
                        (URLConnection.guessContentTypeFromName(v.name) ?: "application/octet-stream").toMediaType()))
                    is RequestBody -> addFormDataPart(k, null, v)
                    null -> Unit
                    else -> addFormDataPart(k, v.toString())
                }
            }
        }.build()
    }

    private companion object {
        val gson = Gson()
        val JSON = "application/json;charset=utf-8".toMediaType()
    }
}
