/* Stand-in for com.drake.net (see NetConfig.kt): a response cache keyed by the request's URL. */
package com.drake.net.cache

import com.drake.net.NetConfig
import com.drake.net.exception.NoCacheException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.File
import java.io.IOException
import java.security.MessageDigest

enum class CacheMode {
    /** No cache. */
    DEFAULT,
    /** Only the cache; a miss throws [NoCacheException]. */
    READ,
    /** The network, and its answer is written to the cache. */
    WRITE,
    /** The network (written to the cache); the cache when the network fails. */
    REQUEST_THEN_READ,
    /** The cache; the network (written to the cache) on a miss. */
    READ_THEN_REQUEST,
}

internal object CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val mode = request.tag(CacheMode::class.java) ?: CacheMode.DEFAULT
        val file = File(NetConfig.cacheDir, MessageDigest.getInstance("MD5")
            .digest(request.url.toString().toByteArray()).joinToString("") { "%02x".format(it) })

        fun read(): Response? = file.takeIf { it.exists() }?.readLines()?.let { lines ->
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(lines.drop(1).joinToString("\n").toResponseBody(lines.first().toMediaTypeOrNull())).build()
        }

        fun request(): Response {
            val response = chain.proceed(request)
            if (mode == CacheMode.DEFAULT || !response.isSuccessful) return response
            val body = response.body?.string() ?: ""
            NetConfig.cacheDir.mkdirs()
            file.writeText((response.body?.contentType()?.toString() ?: "") + "\n" + body)
            return response.newBuilder().body(body.toResponseBody(response.body?.contentType())).build()
        }

        return when (mode) {
            CacheMode.DEFAULT, CacheMode.WRITE -> request()
            CacheMode.READ -> read() ?: throw NoCacheException(request)
            CacheMode.READ_THEN_REQUEST -> read() ?: request()
            CacheMode.REQUEST_THEN_READ -> try {
                request()
            } catch (e: IOException) {
                read() ?: throw e
            }
        }
    }
}
