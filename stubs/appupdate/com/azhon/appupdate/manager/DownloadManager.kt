/*
 * Stand-in for appupdate's DownloadManager (com.azhon.appupdate, not served by a reachable registry): the builder
 * this project calls, handing the download on to Android's own DownloadManager. Written from the project's calls.
 */
package com.azhon.appupdate.manager

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.app.DownloadManager as SystemDownloadManager

class DownloadManager private constructor(private val builder: Builder) {

    /** Queues the apk with the system's download manager; its notification shows the name and description. */
    fun download() {
        val request = SystemDownloadManager.Request(Uri.parse(builder.apkUrl))
            .setTitle("${builder.apkName} ${builder.apkVersionName} (${builder.apkSize})")
            .setDescription(builder.apkDescription)
            .setNotificationVisibility(SystemDownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(builder.activity, Environment.DIRECTORY_DOWNLOADS, builder.apkName)
        (builder.activity.getSystemService(Context.DOWNLOAD_SERVICE) as SystemDownloadManager).enqueue(request)
    }

    class Builder(internal val activity: Activity) {
        internal var apkUrl = ""
        internal var apkName = ""
        internal var apkVersionName = ""
        internal var apkSize = ""
        internal var apkDescription = ""
        internal var smallIcon = 0
        internal var apkVersionCode = 0

        fun apkUrl(url: String) = apply { apkUrl = url }
        fun apkName(name: String) = apply { apkName = name }
        fun smallIcon(icon: Int) = apply { smallIcon = icon }
        fun apkVersionCode(code: Int) = apply { apkVersionCode = code }
        fun apkVersionName(name: String) = apply { apkVersionName = name }
        fun apkSize(size: String) = apply { apkSize = size }
        fun apkDescription(description: String) = apply { apkDescription = description }
        fun build() = DownloadManager(this)
    }
}
