/*
 * Holds one nullable id, which is null when not supplied.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

data class PatrolpathRet(
    val id: String? = null
)
