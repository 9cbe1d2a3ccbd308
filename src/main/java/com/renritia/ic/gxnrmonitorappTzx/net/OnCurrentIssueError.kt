/*
 * Handles a failed current-issue request. It can pass the error to the shared response-exception
 * handler, shows the error message as a toast and closes the loading dialog.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException

/**
 * 当前问题列表的网络请求出错
 * @param throwable               异常的返回
 * @param isHandleResponseException   当前请求是否处理HTTP请求的异常
 * @param isDialog                当前请求是否显示Dialog
 * @param context                 当前的Context
 * @param dialog                  当前的Dialog
 */
fun AndroidScope.onCurrentIssueError(
    throwable: Throwable,
    isHandleResponseException: Boolean,
    isDialog: Boolean,
    context: Context?,
    dialog: BubbleDialog?,
) {
    if (isHandleResponseException) {
        handleResponseException(throwable)
    }
    // A null message produces no toast.
    throwable.message?.let { toast(it) }
    // The dialog is dismissed only when the context is an Activity that is not destroyed. A null
    // or non-Activity context leaves the dialog open.
    if (isDialog) {
        if (context != null) {
            if (context is Activity) {
                if (!context.isDestroyed) {
                    dialog?.dismiss()
                }
            }
        }
    }
}
