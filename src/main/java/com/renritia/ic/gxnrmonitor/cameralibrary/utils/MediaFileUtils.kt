/*
 * Helpers for the camera library's media files: the storage directory and content uri, upright
 * photo loading, text stamping, JPEG saving, EXIF location and file hashing. saveInFile and the
 * video recorder both write into mediaDir, and FileProvider.getUriForFile throws
 * IllegalArgumentException for a file outside the provider's configured paths.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.sm3.SM3Digest
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 拍摄的照片和视频所在目录（应用私有，经FileProvider分享） */
fun mediaDir(context: Context): File =
    (context.getExternalFilesDir(Environment.DIRECTORY_DCIM) ?: File(context.filesDir, "DCIM")).apply { mkdirs() }

/** The content uri that the gallery shows, shares and deletes; the authority is the library's FileProvider. */
fun mediaUri(context: Context, file: File): Uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

/** 读取图片，并按EXIF方向转正；读不到时为null */
fun toBitmap(path: String?): Bitmap? {
    // A null path or an undecodable file returns null before EXIF is read.
    val bitmap = path?.let { BitmapFactory.decodeFile(it) } ?: return null
    val degrees = ExifInterface(path).rotationDegrees
    // An upright photo is returned as decoded, without copying.
    if (degrees == 0) return bitmap
    // Rotates about the origin with filtering, e.g. 90 degrees turns a 4000x3000 image into
    // 3000x4000.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
}

/**
 * 把文字逐行画在图片左下角（WaterMask），返回画好的图片。
 * WaterMask sizes the text from the picture, so textSize is not used.
 */
@Suppress("UNUSED_PARAMETER")
fun waterMask(bitmap: Bitmap, context: Context, lines: List<String>, textSize: Float): Bitmap? =
    WaterMask.addWaterMark(context, bitmap, lines, File(context.cacheDir, "watermark.tmp").path)

/** 保存为JPEG，返回文件路径 */
fun saveInFile(bitmap: Bitmap, context: Context): String {
    // The millisecond part keeps two saves within one second on separate files.
    val name = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date()) + ".jpg"
    val file = File(mediaDir(context), name)
    // JPEG at quality 90; use closes the stream even if compress fails.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file.absolutePath
}

/** 把经纬度、方向角和拍摄时间写进照片的EXIF；写不了时只记日志 */
fun saveExif(mediaFile: MediaFile) {
    try {
        val exif = ExifInterface(mediaFile.path)
        exif.setLatLong(mediaFile.latitude, mediaFile.longitude)
        exif.setAttribute(ExifInterface.TAG_GPS_IMG_DIRECTION_REF, "M")
        // Stored as a rational with two decimals, e.g. 123.456 degrees gives "12345/100".
        exif.setAttribute(ExifInterface.TAG_GPS_IMG_DIRECTION, "${(mediaFile.angle * 100).toLong()}/100")
        // Turns dashes into colons, giving the date form EXIF uses.
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, mediaFile.time.replace('-', ':'))
        // Nothing reaches the file until this call.
        exif.saveAttributes()
    } catch (e: Exception) {
        Log.e("JcyCameras", "saveExif: $e")
    }
}

/** 文件内容的SM3摘要，文件不存在时为null */
fun String.toHashCode(): String? = File(this).takeIf { it.isFile }?.let { SM3Digest.out(it.readBytes()) }
