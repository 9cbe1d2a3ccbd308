/*
 * Shared helpers: app version lookup, MD5 and SM3 hex digests, date string conversion,
 * great-circle distance, area text, and a local id generator. getUUID uses the seed set by
 * initUUID, which is 0 until initUUID is called.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.comm

import android.content.Context
import org.bouncycastle.crypto.digests.SM3Digest
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

/**
 * A missing version name gives an empty string.
 */
fun getVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

@JvmName("versionName")
fun Context.getVersionName(): String = getVersionName(this)

@Suppress("DEPRECATION")
fun getVersionCode(context: Context): Int = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

@JvmName("versionCode")
fun Context.getVersionCode(): Int = getVersionCode(this)

/**
 * Each byte gives two lowercase hex digits; md5 and sm3 both use it.
 */
private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }

fun md5(text: String): String = MessageDigest.getInstance("MD5").digest(text.toByteArray()).toHex()

// 国密SM3摘要, 小写十六进制
fun ByteArray.sm3(): String {
    val digest = SM3Digest()
    digest.update(this, 0, size)
    // The SM3 digest is 32 bytes, so the result is 64 hex characters.
    return ByteArray(digest.digestSize).also { digest.doFinal(it, 0) }.toHex()
}

fun String.sm3(): String = toByteArray().sm3()

fun Long.toDateStr(pattern: String = DATE_PATTERN): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(this))

/**
 * An unparsable string gives 0 instead of an exception.
 */
fun String.toDateLong(pattern: String = DATE_PATTERN): Long =
    runCatching { SimpleDateFormat(pattern, Locale.CHINA).parse(this)?.time }.getOrNull() ?: 0L

fun getDateYear(time: Long): Int = Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.YEAR)

// 两经纬度点之间的距离(米)
fun getDistance(lon1: Double, lat1: Double, lon2: Double, lat2: Double): Double {
    val rad = Math.PI / 180
    // Haversine formula on a sphere with radius 6378137 m; one degree of latitude comes to about
    // 111319 m.
    val a = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lon2 - lon1) * rad / 2).pow(2)
    return 2 * 6378137.0 * asin(sqrt(a))
}

// 面积(平方米)的显示文字
fun areaString(area: Double): String =
    if (area < 1_000_000) "%.2fm\u00B2".format(area) else "%.2fkm\u00B2".format(area / 1_000_000)

@JvmName("areaText")
fun Double.areaString(): String = areaString(this)

private var uuidSeed = 0L
private var lastUUID = 0L

// 本地生成的唯一id: 毫秒时间加用户id的后三位
fun initUUID(seed: Long = 0L) {
    // floorMod keeps the seed in 0..999 even for negative input, e.g. -1 gives 999.
    uuidSeed = Math.floorMod(seed, 1000L)
}

@Synchronized
fun getUUID(): Long {
    // An id is milliseconds times 1000 plus the seed. Two calls within one millisecond get ids
    // 1000 apart, so ids stay unique and rising while the last three digits stay the seed.
    lastUUID = maxOf(System.currentTimeMillis() * 1000 + uuidSeed, lastUUID + 1000)
    return lastUUID
}
