/*
 * Handles a failed request given as a (scope, throwable) pair. It can pass the error to
 * handleResponseException, shows the error's message as a toast, and closes the shared dialog
 * under the same guards the request function uses. The scope argument is not read.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import kotlin.jvm.internal.Ref

/**
 * @描述: 错误处理
 */
class RequestErrorHandler(
    private val isHandleResponseException: Boolean,  // 是否自动处理网络错误
    private val url: String?,
    private val isDialog: Boolean,
    private val context: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog>
) : Function2<AndroidScope, Throwable, Unit> {
    override operator fun invoke(scope: AndroidScope, e: Throwable) {
        if (isHandleResponseException) {
            handleResponseException(e)
        }
        // A null message shows no toast, but an empty one still does.
        if (e.message != null) {
            val mess = e.message
            toast(mess)
        }

        if (isDialog) {
            if (context is Activity) {
                if (!context.isDestroyed) {
                    if (dialog.element != null) {
                        dialog.element?.dismiss()
                    }
                }
            }
        }
    }
}
