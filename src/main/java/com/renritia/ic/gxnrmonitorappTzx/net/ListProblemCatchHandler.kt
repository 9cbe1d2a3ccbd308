/*
 * Handles a failed problem-list request in a fixed order. It optionally passes the error to the
 * shared response-exception handler, then shows its message as a toast. It then closes the loading
 * dialog when one was shown and finally forwards the error to the caller's callback. The dialog
 * sits in a Ref, so the handler reads whatever dialog it holds at failure time.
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
 * 获取问题列表 异常处理类
 *
 * @param isHandleResponseException 是否处理异常
 * @param url      请求地址
 * @param isDialog 是否显示对话框
 * @param context  用于判断页面是否已销毁
 * @param dialog   对话框
 * @param onCatch  catch 回调，处理请求过程中的错误
 *
 */
class ListProblemCatchHandler(
    private val isHandleResponseException: Boolean,
    private val url: String?,
    private val isDialog: Boolean,
    private val context: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog?>,
    private val onCatch: ((Throwable) -> Unit)
) :
    Function2<AndroidScope, Throwable, Unit> {

    override fun invoke(p1: AndroidScope, p2: Throwable) {

        if (isHandleResponseException) {
            handleResponseException(p2)
        }
        // A throwable with a null message produces no toast.
        p2.message?.let { toast(it) }

        if (isDialog) {
            context?.let {
                // A context that is not an Activity, or a destroyed one, leaves the dialog
                // untouched.
                if (it is Activity){
                    if (!it.isDestroyed) {
                        dialog.element?.dismiss()
                    }
                }

            }
        }
        // Runs last, whatever the flags, so the callback sees the error after the dialog is
        // handled.
        onCatch.invoke(p2)

    }
}
