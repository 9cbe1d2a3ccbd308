/*
 * Handles a failed Net scope in order. It can pass the error to handleResponseException, then
 * toasts the message, closes the loading dialog, and finally calls onCatch.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import kotlin.jvm.internal.Ref

class ScopeEasyNetCatch(
    private val isHandleResponseException: Boolean, //是否处理服务端异常
    private val url: String, //请求的路径
    private val isDialog: Boolean, //是否显示对话框
    private val context: Context?, // Android 上下文 (弹窗所需)
    private val dialog: Ref.ObjectRef<BubbleDialog?>, // 弹窗
    private val onCatch: (Throwable) -> Unit  // 正式的外部回调
): (AndroidScope, Throwable) -> Unit {
    override fun invoke(scope: AndroidScope, throwable: Throwable) {
        if (isHandleResponseException) { // ① 先处理响应异常
            handleResponseException(throwable)
        }
        // No toast is shown when the message is null.
        throwable.message?.let { toast(it) } //  ②全局 toast
        // ③ 关闭 loading 弹窗
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog.element?.dismiss()
        }
        onCatch(throwable) // ④ 正式回调给调用方收尾
    }
}
