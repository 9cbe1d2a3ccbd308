/*
 * Adds every entry of each map in the list to a body request as a form part. File values are sent
 * as files, and every other value is sent as its text.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.request.BodyRequest
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Easy Update Body Block
 *
 * update body参数
 *
 * @param body List<HashMap<String, Any>> such as listOf(hashMapOf("id" to 1))
 */
class EasyUpdateBodyBlock(private val body: List<HashMap<String, Any>?>?) :
    (BodyRequest) -> Unit {

    override fun invoke(post: BodyRequest) {
        // A null list adds nothing, and null maps are skipped.
        for (i in body ?: listOf()) {
            if (i == null) continue
            for (item in i) {
                if (item.value is File) {
                    post.param(item.key, item.value as File)
                } else {
                    // Non-file values go through toString(), so hashMapOf("id" to 1) sends the
                    // form field id with the text "1".
                    post.param(
                        item.key,
                        item.value.toString().toRequestBody(MultipartBody.FORM)
                    )
                }
            }
        }
    }
}
