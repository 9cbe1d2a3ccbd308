/*
 * Stand-in for the com.drake.net library (Net, not served by a reachable registry): a small working replacement
 * on OkHttp with the members this project calls, written from the project's calls.
 */
package com.drake.net

import android.content.Context
import com.drake.net.cache.CacheInterceptor
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient
import java.io.File

object NetConfig {
    /** Base address that relative request paths are resolved against. */
    var host: String = ""
    var app: Context? = null
    var okHttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(CacheInterceptor).build()
    var converter: NetConverter = NetConverter.DEFAULT
    var requestInterceptor: RequestInterceptor? = null
    var cacheDir: File = File(System.getProperty("java.io.tmpdir"), "net-cache")

    /** Sets the host and builds the client; the URL-keyed response cache runs before the [config] interceptors. */
    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        context?.let {
            app = it.applicationContext ?: it
            cacheDir = File(it.cacheDir, "net-cache")
        }
        okHttpClient = OkHttpClient.Builder().addInterceptor(CacheInterceptor).apply(config).build()
    }
}
