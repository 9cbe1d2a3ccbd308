/*
 * Immutable pair of an ossId and its url, both defaulting empty.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

data class OSSBean(
    val ossId: String = "",
    val url: String = ""
)
