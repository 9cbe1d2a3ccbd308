/*
 * Holds one preview URL, which is an empty string by default.
 */
package com.hikvision.open.app.model

data class PreviewUrls(
    val url: String = ""
)
