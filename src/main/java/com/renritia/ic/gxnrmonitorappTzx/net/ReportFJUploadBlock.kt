/*
 * Turns a list of maps into a request setup that adds each entry as a form field, File values as
 * files and all others as text. A null list or null map adds nothing.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.request.BodyRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

internal fun reportFJUploadBlock(
    body: MutableList<HashMap<*, *>?>?
): BodyRequest.() -> Unit = {
    body?.forEach {
        it?.forEach { (key, value) ->
            if (value is File) {
                param(key as String, value)
            } else {
                // Keys must be Strings, or the cast fails when the setup runs; a null value
                // becomes the text "null".
                param(
                    key as String,
                    value.toString().toRequestBody(MultipartBody.FORM),
                )
            }
        }
    }
}
