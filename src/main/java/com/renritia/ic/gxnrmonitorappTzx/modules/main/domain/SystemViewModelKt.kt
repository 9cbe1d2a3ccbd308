/*
 * Converts problem-type keys to display names, using either a SystemViewModel's table or the
 * shared copy.
 */
@file:JvmName("SystemViewModelKt")

package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen

var staticProblemTypeBeen: ProblemTypeBeen? = null

fun String.toProblemTypeStr(systemViewModel: SystemViewModel): String? {
    // Null when the key is missing.
    return systemViewModel.problemTypes.value.dataDist[this]
}

fun String.toProblemTypeStr(): String {
    val problemTypeBeen = staticProblemTypeBeen
    if (problemTypeBeen != null) {
        // Returns an empty string when the key is missing or no table has loaded yet.
        return problemTypeBeen.dataDist[this] ?: ""
    }

    return ""
}
