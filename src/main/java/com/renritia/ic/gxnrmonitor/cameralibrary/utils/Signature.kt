/*
 * Fingerprints the app's signing certificate; GET_SIGNATURES is deprecated, hence the suppression.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.utils

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * 应用签名证书的SHA1（大写十六进制），取不到时为空串
 */
@Suppress("DEPRECATION")
fun getSignature(context: Context): String {
    val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
    val cert = info.signatures?.firstOrNull()?.toByteArray() ?: return ""
    // Each byte gives two uppercase hex digits, so the 20-byte SHA-1 gives 40 characters.
    return MessageDigest.getInstance("SHA1").digest(cert).joinToString("") { "%02X".format(it) }
}
