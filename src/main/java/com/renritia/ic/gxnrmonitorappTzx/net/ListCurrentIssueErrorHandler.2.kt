package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import kotlin.jvm.internal.Ref

/**
 * Builds the error callback. The toast appears only for a non-null message, and the dialog is
 * closed whatever isHandleResponseException is.
 */
internal fun listCurrentIssueErrorHandler(
    //是否处理结果
    isHandleResponseException: Boolean,
    //网络请求地址
    url: String?,
    //是否加载消息
    isDialog: Boolean,
    //上下文 为了AlertDialog
    context: Context?,
    //弹窗引用
    dialog: Ref.ObjectRef<BubbleDialog?>
): (AndroidScope.(Throwable) -> Unit) = {
    if (isHandleResponseException) {
        handleResponseException(it)
    }
    if (it.message != null) {
        toast(it.message)
    }
    if (isDialog) {
        if (context != null && context is Activity && !context.isDestroyed) {
            dialog.element?.dismiss()
        }
    }
}
