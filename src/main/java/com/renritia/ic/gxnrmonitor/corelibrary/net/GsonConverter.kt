package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ResponseException
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.Response
import java.lang.reflect.Type

/**
 * NetConfig 的转换器: 用 Gson 把服务端的 JSON 转成所请求的类型.
 * HTTP 错误或 code 不为 0 的应答抛出 ResponseException, tag 为服务端的 code (String), 无 code 时为 HTTP 状态码.
 */
class GsonConverter : NetConverter {
    private val gson = Gson()

    @Suppress("UNCHECKED_CAST")
    override fun <R> onConvert(succeed: Type, response: Response): R? {
        val body = response.body?.string() ?: ""
        val json = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
        val code = json?.get("code")?.takeUnless { it.isJsonNull }?.asString
        val msg = json?.get("msg")?.takeUnless { it.isJsonNull }?.asString ?: response.message
        if (!response.isSuccessful) throw ResponseException(response, msg, tag = code ?: response.code.toString())
        if (code != null && code != "0") throw ResponseException(response, msg, tag = code)
        if (succeed == String::class.java) return body as R
        return gson.fromJson(body, succeed)
    }
}
