/*
 * Sends JSON POST bodies through one shared OkHttpClient, with app identity headers and an f-sign
 * value computed over the timestamp, app-sign and package headers plus a secret key. httpCall
 * builds every request, so post and postSync share the same headers and signing. post enqueues the
 * call and returns results on the main dispatcher, while postSync blocks the calling thread.
 * getInstance must run before any request, because it is what initialises the lateinit client.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getVersionCode
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getVersionName
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.sm3.SM3Digest
import java.io.IOException
import java.util.Comparator
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class OkhttpUtils {
    fun post(context: Context, url: String, secretKey: String, map: HashMap<String, Any>, onFail: (String) -> Unit = {}, onSuccess: (String) -> Unit) {
        // An empty URL returns silently, and neither callback is invoked.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val call: Call = httpCall(context, url, secretKey, map)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                GlobalScope.launch(Dispatchers.Main) {
                    Log.d("JcyIssueSDK", e.toString())
                    e.printStackTrace()
                    onFail.invoke(e.toString())
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on the OkHttp callback thread before switching to Main; any
                // HTTP status, including error codes, reaches onSuccess, and a null body invokes
                // neither callback.
                val string = response.body?.string()
                if (response.body != null) {
                    //response.body.string() 只能被调用一次
                    GlobalScope.launch(Dispatchers.Main) {
                        string?.let {
                            onSuccess.invoke(it)
                        }
                    }
                }
            }
        })
    }

    /**
     * 同步执行请求，直接返回响应
     */
    fun postSync(context: Context, url: String, secretKey: String, map: HashMap<String, Any>): Response {
        val call: Call = httpCall(context, url, secretKey, map)
        // The caller owns the returned Response and must close it; network failures are thrown
        // here as IOException.
        return call.execute()
    }

    private fun httpCall(context: Context, url: String, secretKey: String, map: HashMap<String, Any>): Call {
        // The same time value goes into both the signed header map and the timestamp header, so
        // the two always agree.
        val time: Long = System.currentTimeMillis()
        val signature = getSignature(context)
        val packag: String = context.packageName
        val header: MutableMap<String, Any> = hashMapOf(
            "timestamp" to time,
            "app-sign" to signature,
            "package" to packag
        )
        // A null comparator sorts keys in natural order, so the signed string is
        // "app-sign<sig>package<pkg>timestamp<ms>" followed by the secret key.
        val fSign = sign(secretKey, header, null)
        var request = Request.Builder()
            .header("src", "jcyIssueSdk")
            .header("version", getVersionName(context = context))
            .header("versionCode", getVersionCode(context = context).toString())
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("timestamp", time.toString())
            .header("app-sign", signature)
            .header("package", packag)
            .header("f-sign", fSign)
            .url(url)
            .post(Gson().toJson(map).toRequestBody("application/json".toMediaTypeOrNull()))
            .build()
        return okhttp.newCall(request)
    }

    // 按键排序后拼接键值并追加密钥，计算 SM3 摘要
    private fun sign(secretKey: String, map: Map<String, Any>, comparator: Comparator<in String>?): String {
        if (map is TreeMap<*, *> && (comparator == null || comparator == map.comparator())) {
            return ""
        }
        val sb = StringBuffer()
        val sorted = TreeMap<String, Any>(comparator)
        sorted.putAll(map)
        for ((key, value) in sorted) {
            sb.append(key).append(value)
        }
        sb.append(secretKey)
        return SM3Digest.out(sb.toString())
    }

    companion object {
        private lateinit var okhttp: OkHttpClient
        /**
         * This is applied with TimeUnit.MILLISECONDS, so every timeout is 10 seconds.
         */
        private const val TIME_OUT = 10000L

        /**
         * Synchronized on the companion, so concurrent first calls still create a single instance
         * and a single client.
         */
        @Synchronized
        fun getInstance(): OkhttpUtils {
            if (instance == null) {
                instance = OkhttpUtils()
                okhttp = OkHttpClient().newBuilder().retryOnConnectionFailure(true).connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS).writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build()
                return instance!!
            }
            return instance!!
        }

        private var instance: OkhttpUtils ?= null
    }
}
