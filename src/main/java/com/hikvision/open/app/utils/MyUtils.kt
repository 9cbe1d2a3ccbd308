package com.hikvision.open.app.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MyUtils {
    /**
     * The Activity a view belongs to, found through the ContextWrapper chain of its context.
     */
    fun getActivity(view: View): Activity {
        var context: Context = view.context
        while (context !is Activity) {
            context = (context as ContextWrapper).baseContext
        }
        return context
    }

    /**
     * A new file path in the app's files, e.g. files/hatom/capture/20240101120000123.jpg.
     */
    fun getFilePath(context: Context, folder: String, suffix: String): String {
        val dir = File(context.filesDir, "hatom/$folder").apply { mkdirs() }
        val name = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(Date())
        return File(dir, name + suffix).path
    }
}
