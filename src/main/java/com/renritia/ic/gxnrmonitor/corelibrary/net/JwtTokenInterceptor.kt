/*
 * Adds app and signing headers to each outgoing OkHttp request. It reads the stored user token,
 * passes it to setToken, then reads it back through getToken to decide whether to attach it.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.content.Context
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getToken
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getVersionCode
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getVersionName
import com.renritia.ic.gxnrmonitor.corelibrary.comm.sm3
import okhttp3.Interceptor
import okhttp3.Response

open class JwtTokenInterceptor(
    val context: Context
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // 根据原请求的 Content-Type 决定是否需要自定义
        val contentType = original.header("Content-Type") ?: "application/json;charset=UTF-8"

        val storedToken = getUserSharedPreferences(context).getToken() ?: ""

        setToken(storedToken)

        // 获取动态时间戳 (毫秒)
        val timestamp = System.currentTimeMillis().toString()

        // header() replaces any same-named header; the code header passes "JCY-", the same
        // timestamp and getCode() through sm3, e.g. timestamp "123" gives "JCY-123-" plus
        // getCode().
        val requestBuilder = original.newBuilder()
            // 基础信息
            .header("version", context.getVersionName())
            .header("versionCode", context.getVersionCode().toString())
            .header("package", context.packageName)
            .header("src", "Android")
            // 动态时间戳
            .header("timestamp", timestamp)
            .header("code", "${"JCY-"}$timestamp-${getCode()}".sm3())
            // 保持原有的 Content-Type
            .header("Content-Type", contentType)

        // JWT token
        if (getToken().isNotBlank()) {
            // A blank token sends no token header.
            requestBuilder.header("token", getToken())
        }
        return chain.proceed(requestBuilder.build())
    }
}
