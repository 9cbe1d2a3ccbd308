/*
 * Uploads local files by HTTP PUT straight to object storage, using temporary keys held by the one
 * shared instance. tryOpenChannel fetches the keys through cosKey and keeps them only when the
 * reply code is 0. isActivated and uploads both read the last keys kept, so uploads needs a
 * successful fetch first.
 */
package com.renritia.ic.gxnrmonitorappTzx.comm.cos

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.UUID
import kotlin.concurrent.thread

/**
 * 媒体文件上传通道：凭 [cosKey] 取到的临时配置把文件直接 PUT 到对象存储。
 * 未开通（没取到配置或已过期）时，调用方改走表单上传。
 */
class CosChannel private constructor() {
    private var keys: CosKeys? = null
    private val client = OkHttpClient()

    /**
     * Null keys, a blank bucket URL or an expiry that is not after now all count as inactive;
     * expiredTime is in seconds, hence the factor of 1000.
     */
    val isActivated: Boolean
        get() = keys?.let { it.bucketUrl.isNotBlank() && it.expiredTime * 1000 > System.currentTimeMillis() } ?: false

    // 取上传配置，MainActivity 每小时调用一次
    fun tryOpenChannel(context: Context) {
        cosKey { if (it.code == 0) keys = it.data }
    }

    /**
     * 在后台线程逐个上传，完成后（同在后台线程）回调：是否全部成功，本地路径 -> 远程地址
     */
    fun uploads(context: Context, paths: List<String>, onResult: (Boolean, Map<String, String>) -> Unit) {
        // With no keys, the callback runs at once on the caller's thread.
        val keys = keys ?: return onResult(false, emptyMap())
        thread {
            val urls = HashMap<String, String>()
            paths.forEach { path ->
                val file = File(path)
                val url = "${keys.bucketUrl.trimEnd('/')}/${keys.prefix}${UUID.randomUUID()}_${file.name}"
                val request = Request.Builder().url(url)
                    .header("x-cos-security-token", keys.sessionToken)
                    .put(file.asRequestBody())
                    .build()
                // A thrown error or a non-2xx reply leaves the path out of urls, so the size check
                // below reports false.
                runCatching { client.newCall(request).execute().use { if (it.isSuccessful) urls[path] = url } }
            }
            onResult(urls.size == paths.size, urls)
        }
    }

    companion object {
        val instance: CosChannel by lazy { CosChannel() }
    }
}
