/*
 * Request block that turns a list of maps into form parameters, sending File values as file parts
 * and all other values as form text, and skipping a null list or null maps.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.request.BodyRequest
import java.io.File
import kotlin.collections.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class IssueinfoUploadBlock(private val body: List<HashMap<String, Any?>?>?) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        if (body != null) {
            for (hash in body) {
                if (hash != null) {
                    for (entry in hash) {
                        // A null value is not a File, so it is sent as the text "null", and a
                        // number 5 is sent as "5".
                        if (entry.value !is File) {
                            //非附件情况
                            request.param(entry.key, entry.value.toString().toRequestBody(MultipartBody.FORM))
                        } else {
                            //是附件情况
                            request.param(entry.key, entry.value!! as File)
                        }
                    }
                }
            }
        }
    }
}
