/*
 * Error callback for the current-issue request: optionally passes the throwable to the shared
 * response-exception handler, toasts its message when there is one, and closes the loading dialog
 * if one was asked for.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context

import com.drake.net.scope.AndroidScope
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException

import kotlin.jvm.internal.Ref

class ListCurrentIssueCatchHandler(private val isHandleResponseException:Boolean,
                                   private val url:String,
                                   private val isDialog: Boolean,
                                   private val context: Context?,
                                   private val dialog: Ref.ObjectRef<BubbleDialog?> )
    : (AndroidScope, Throwable) -> Unit {
    override fun invoke(it: AndroidScope, e: Throwable) {
        if (isHandleResponseException) {
            //网络异常处理
            handleResponseException(e)
        }
        //异常提示
        e.message?.let {message ->
            toast(message)
        }
        if (isDialog) {
            // The dialog is closed only from a live Activity, and the ref is read at this point,
            // so whatever dialog it holds now is the one dismissed.
            if (context != null && context is Activity && !context.isDestroyed) {
                dialog.element?.dismiss()
            }
        }
    }
}
