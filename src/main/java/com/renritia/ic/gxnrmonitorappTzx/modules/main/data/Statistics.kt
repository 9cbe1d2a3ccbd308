/*
 * Holds three counts as nullable strings, each defaulting to null.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

data class Statistics(
    val patrolCount: String? = null,
    val reportCount: String? = null,
    val evidenceCount: String? = null,
)
