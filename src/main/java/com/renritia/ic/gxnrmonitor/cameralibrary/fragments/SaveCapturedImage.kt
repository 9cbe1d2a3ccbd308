/*
 * Finishes a photo capture. It reads the saved file and stamps a watermark with location, shot
 * angle, time and photographer, then writes the stamped copy. It builds a MediaFile with EXIF data
 * and hashes and passes it to CameraXActivity's capture callback on the main thread. The callback
 * is one-shot and is cleared after the call. The dialog is then dismissed, the unstamped capture
 * is deleted if a stamped copy was written, and the activity finishes.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.fragments

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.util.Log

import androidx.camera.core.ImageCapture
import androidx.fragment.app.FragmentActivity

import com.renritia.ic.gxnrmonitor.cameralibrary.CameraXActivity
import com.renritia.ic.gxnrmonitor.cameralibrary.JcyIssueSDK
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.GetFilePathFromUri
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.saveExif
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.saveInFile
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.toBitmap
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.toHashCode
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.waterMask

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CameraFragment.saveCapturedImage(outputFileResults: ImageCapture.OutputFileResults , dialog:ProgressDialog,activity: FragmentActivity){
    // With no saved URI, no MediaFile is built and the thumbnail is reloaded instead.
    outputFileResults.savedUri?.let { uri ->
        val context = dialog.context
        // The angle is read once, so the watermark text and the MediaFile carry the same value.
        val shotAngle = angle

        val timeStamp: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val temPath = GetFilePathFromUri.getFileAbsolutePath(context, uri)
        //水印并保存到本地
        val bm:Bitmap? = toBitmap(temPath)
        // If decoding or watermarking yields null, path is empty. The MediaFile is still built,
        // with an empty name and path, and the raw file is kept.
        val path:String = bm?.let {
            val finalBitmap = waterMask(
                bm,
                context,
                listOf(
                    "经度:${longitude} 纬度:${latitude}",
                    "方向角:${shotAngle}",
                    "创建时间:${timeStamp}",
                    "拍摄人员:${JcyIssueSDK.instance.psry}"
                ),
                15f
            )
            finalBitmap?.let { saveInFile(it,context) } ?: ""
        } ?: ""
        //生成媒体文件对象
        val fileName = File(path).name
        var mediaFile = MediaFile(
            name = fileName,
            path = path,
            type = MediaFileType.MEDIA_FILE_TYPE_IMAGE,
            longitude = longitude,
            latitude = latitude,
            time = timeStamp,
            userName = JcyIssueSDK.instance.psry,
            angle = shotAngle,
            angleInt = shotAngle.toInt(),
        )
        saveExif(mediaFile)

        //统计图片hash
        mediaFile.fileHash = path.toHashCode() ?: ""
        mediaFile.requestHash = mediaFile.makeRequestHash()

        // The callback, dialog and activity are touched on the main thread, so this block switches
        // away from the caller's dispatcher.
        withContext(Dispatchers.Main) {
            CameraXActivity.mCaptureMedia?.invoke(mediaFile)
            // Cleared after use, so the callback fires for this one capture only.
            CameraXActivity.mCaptureMedia = null

            val msg = "Photo saved in $path"
            Log.d("JcyCameras", msg)

            if (!activity.isDestroyed) {
                // To dismiss the dialog
                dialog.dismiss()
            }
            try {
                // Removes the unwatermarked capture once a watermarked copy exists. A failed delete is only logged.
                if (path.isNotEmpty()) File(temPath).delete()
            }catch (ex:Exception){
                ex.printStackTrace()
            }
            // Closes the capture screen whether or not a stamped copy was saved.
            activity.finish()
        }
    } ?: setLastPictureThumbnail()
}
