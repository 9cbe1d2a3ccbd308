package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import kotlin.jvm.internal.Ref

/**
 * Scope error handler: reports the throwable, closes the loading dialog, then passes the throwable
 * to onCatch.
 */
class ListProblemCatch(
    private val isHandleResponseException:Boolean,
    private val url:String?,
    private val isDialog: Boolean,
    private val context: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog>,
    private val onCatch: (Throwable) -> Unit
):(AndroidScope, Throwable)->Unit {
    override fun invoke(scope: AndroidScope, it: Throwable) {
        //handleResponseException 统一捕获访问服务器出现的网络问题
        if (isHandleResponseException) {
            handleResponseException(it)
        }
        //异常信息的轻提示
        if (it.message != null) {
            toast(it.message)
        }
        //loading执行dialog的dismiss
        if (isDialog) {
            if (context is Activity) {
                if (!context.isDestroyed) {
                    dialog.element?.dismiss()
                }
            }

        }

        // onCatch always runs, whatever the flags, and runs after the dialog is closed.
        onCatch(it)
    }
}
