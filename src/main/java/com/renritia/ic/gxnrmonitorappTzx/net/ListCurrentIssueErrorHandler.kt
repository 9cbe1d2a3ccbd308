package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context

import com.drake.net.scope.AndroidScope
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException

import kotlin.jvm.internal.Ref

/**
 * 异常处理
 */
class ListCurrentIssueErrorHandler(
    private val isHandleResponseException: Boolean,
    private val url: String?,
    private val isDialog: Boolean,
    private val activity: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog?>
) : (AndroidScope, Throwable) -> Unit {
    override fun invoke(scope: AndroidScope, throwable: Throwable) {
        if (isHandleResponseException) {
            throwable.handleResponseException()
        }
        // A throwable with a null message shows no toast.
        throwable.message?.let { toast(it) }
        //关闭dialog
        if (isDialog && activity != null && activity is Activity && !activity.isDestroyed) {
            // The dialog is dismissed only while its activity is still alive.
            dialog.element?.dismiss()
        }
    }
}
