/* Stand-in for com.drake.net (see NetConfig.kt): turns a response into the requested type. */
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    companion object {
        /** Answers a String request with the body; anything else needs a converter of the app's. */
        val DEFAULT = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> onConvert(succeed: Type, response: Response): R? = when (succeed) {
                String::class.java -> response.body?.string() as R
                else -> throw ConvertException(response, "no converter for $succeed")
            }
        }
    }
}
