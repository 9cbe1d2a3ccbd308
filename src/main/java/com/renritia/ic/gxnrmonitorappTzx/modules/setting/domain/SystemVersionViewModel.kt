/*
 * Runs an optional notice step and then an update check. Where checkNotifyPush sees response code
 * 0 with isPush set, it shows the notice and continues only on confirm; otherwise it continues at
 * once. checkAppUpdate then compares the server version code with the installed one and either
 * starts an APK download or shows a toast. The context must be an Activity, because it is cast for
 * the downloader.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.setting.domain

import android.app.AlertDialog
import android.app.Activity
import android.content.Context

import androidx.lifecycle.ViewModel

import com.azhon.appupdate.manager.DownloadManager
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getVersionCode
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean
import com.renritia.ic.gxnrmonitorappTzx.net.notifyPush
import com.renritia.ic.gxnrmonitorappTzx.net.updateVersion

/**
 * Class: [SystemVersionViewModel]
 *
 * Description:处理系统版本更新相关
 */
class SystemVersionViewModel : ViewModel() {

    val TAG = "SystemVersionViewModel"

    //检测通知后再进行更新
    fun checkNotifyPush(context: Context) {
        notifyPush(
            {
                // The first callback skips the notice and goes straight to the update check.
                checkAppUpdate(context)
            },
            { net ->
                when (net.code) {
                    // Any other code stops here with neither a dialog nor an update check.
                    0 -> {
                        val isPush = net.data?.isPush ?: false
                        if (isPush) {
                            val dialog = AlertDialog.Builder(context)
                            dialog.setTitle("提示")
                            dialog.setMessage(net.data?.content)
                            // The dialog has only this button, and the update check runs only from
                            // it.
                            dialog.setPositiveButton("确认") { _, _ ->
                                checkAppUpdate(context)
                            }
                            dialog.create().show()
                        } else {
                            checkAppUpdate(context)
                        }
                    }
                }
            }
        )
    }

    //进行更新
    private fun checkAppUpdate(context: Context) {
        updateVersion {
            when (it.code) {
                0 -> {
                    // Null data falls back to versionCode 0, so the check below passes only if the
                    // installed code is negative.
                    val it = it.data ?: AppUpdateBean()
                    // Elvis binds tighter than <, so this reads installed < (server ?: 0). With
                    // installed 5, a server value of 7 downloads, while 5 or null shows the toast.
                    if (context.getVersionCode() < it.versionCode ?: 0) {
                        DownloadManager.Builder(
                            context as Activity
                        ).run {
                            apkUrl(it.path ?: "")
                            apkName("TzxApp.apk")
                            smallIcon(R.mipmap.tzx_app_logo)
                            apkVersionCode(it.versionCode ?: 0)
                            apkVersionName(it.versionName ?: "0")
                            apkSize("82MB")
                            apkDescription(it.updatemessage ?: "")
                            build()
                        }.download()
                    } else {
                        toast("已是最新版本")
                    }
                }
            }
        }
    }

}
