/*
 * Builds the error callback for a network scope, as a class usable as a function value and as a
 * factory returning an equivalent lambda. Each optionally runs handleResponseException, toasts the
 * throwable's message, and closes the loading dialog held in the shared ObjectRef.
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
        // A null message shows no toast.
        throwable.message?.let { toast(it) }
        //关闭dialog
        if (isDialog && activity != null && activity is Activity && !activity.isDestroyed) {
            // The dialog is read from the ref only when the error arrives, so a null element
            // dismisses nothing.
            dialog.element?.dismiss()
        }
    }
}

/**
 * Returns a receiver lambda with the same steps as ListCurrentIssueErrorHandler.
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
        // The Activity and isDestroyed checks stop a dismiss on a context that is not a live
        // Activity.
        if (context != null && context is Activity && !context.isDestroyed) {
            dialog.element?.dismiss()
        }
    }
}
