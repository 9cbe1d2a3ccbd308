package com.hikvision.open.app.utils

import java.util.Locale

object TrafficUtils {
    /**
     * Bytes received in the last second, e.g. 4096 -> "4.00KB/s".
     */
    fun getCurrentTraffic(bytes: Long): String = format(bytes) + "/s"

    /**
     * Bytes received since playing began, e.g. 3145728 -> "3.00MB".
     */
    fun getTotalTraffic(bytes: Long): String = format(bytes)

    private fun format(bytes: Long): String = when {
        bytes < 1024 -> "${bytes.coerceAtLeast(0)}B"
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", bytes / 1024f)
        else -> String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f)
    }
}
