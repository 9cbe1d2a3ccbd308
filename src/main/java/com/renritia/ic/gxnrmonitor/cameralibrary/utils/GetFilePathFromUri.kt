/*
 * Resolves a uri to a path string, returning an empty string whenever none is found.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * uri转文件绝对路径：file://直接取路径，content://从媒体库查_data列
 */
object GetFilePathFromUri {
    fun getFileAbsolutePath(context: Context, uri: Uri): String {
        // Any scheme other than content, not only file, returns the uri's path part.
        if (uri.scheme != "content") return uri.path ?: ""
        // A null cursor or an empty result gives the empty string; use closes the cursor.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0) ?: ""
        }
        return ""
    }
}
