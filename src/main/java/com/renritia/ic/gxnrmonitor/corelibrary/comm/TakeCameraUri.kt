/*
 * Launches the camera app with a prepared output Uri and returns that same Uri once the activity
 * finishes. createIntent picks the target: a MediaStore entry in DCIM on Android 10 and later, or
 * a FileProvider Uri under the external cache directory before that. The Uri is kept in a field so
 * that parseResult can hand it back, and parseResult ignores resultCode and the returned intent.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.comm

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import java.io.File

class TakeCameraUri : ActivityResultContract<Any?, Uri>() {
    private var uri: Uri? = null

    override fun createIntent(context: Context, input: Any?): Intent {
        //创建图片文件名称
        val fileName = "${System.currentTimeMillis()}.jpg"
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //大于等于安卓10，通过 MediaStore 在 DCIM 目录下创建图片
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            }
            context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
        } else {
            //拼接路径：context.getExternalCacheDir()路径是：/storage/emulated/0/Android/data/包名/cache
            val filePath = context.externalCacheDir!!.absolutePath
            // getUriForFile throws unless this authority matches a FileProvider declared in the
            // manifest.
            FileProvider.getUriForFile(
                context,
                "这里为您自己定义的fileProvider", File(filePath, fileName)
            )
        }
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
    }

    // 返回 createIntent 中生成的 uri
    override fun parseResult(resultCode: Int, intent: Intent?): Uri {
        // Throws if createIntent has not run on this instance or the MediaStore insert returned
        // null; a cancelled capture still returns the Uri.
        return uri!!
    }
}
