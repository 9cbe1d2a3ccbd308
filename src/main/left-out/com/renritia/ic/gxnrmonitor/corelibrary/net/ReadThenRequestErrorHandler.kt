/*
 * Handles a scope error by reporting it, closing the earlier dialog, then launching a new request
 * with CacheMode.WRITE. The earlier dialog is reached through the shared Ref passed in; the new
 * request gets a fresh Ref, filled here and handed to both its block and its catch handler.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.cache.CacheMode
import com.drake.net.scope.AndroidScope
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * 读取缓存失败时的错误处理：提示错误后再发起网络请求
 */
internal class ReadThenRequestErrorHandler(
    private val isHandleResponseException: Boolean,
    private val url: String,
    private val isDialog: Boolean,
    private val context: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog>,
    private val inlinedContext: Context?,
    private val inlinedUrl: String,
    private val method: NetMethod,
    private val body: HashMap<String, Any?>,
    private val onCatch: (Throwable) -> Unit,
    private val onScope: suspend CoroutineScope.(Any?) -> Unit
) :
    Function2<AndroidScope, Throwable, Unit> {
    override fun invoke(scope: AndroidScope, error: Throwable) {
        //中央错误处理
        if (isHandleResponseException) {
            handleResponseException(error)
        }
        //单次错误回调吐司
        error.message?.let { toast(it) }
        //隐藏动画
        if (isDialog) {
            // Dismisses only while context is a live Activity; null or other contexts skip it.
            if (context != null && context is Activity && context.isDestroyed.not()) {
                dialog.element?.dismiss()
            }
        }
        //读取缓存失败，然后请求
        val cacheMode = CacheMode.WRITE
        // Shadows the dialog field: from here on dialog means the new Ref, not the one dismissed
        // above.
        val dialog = Ref.ObjectRef<BubbleDialog>()
        //显示动画
        if (inlinedContext != null && inlinedContext is Activity && inlinedContext.isDestroyed.not()) {
            // A dialog is shown only for a live Activity; otherwise the Ref stays null.
            dialog.element = BubbleDialog(inlinedContext, "请求中..")
            dialog.element?.show()
        }
        // The retry targets inlinedUrl and inlinedContext, reusing method, body, onScope and
        // onCatch.
        scopeNet(
            block = ReadThenRequestBlock(
                method,
                onScope,
                inlinedUrl,
                true,
                inlinedContext,
                dialog,
                cacheMode,
                body
            )
        )
            .catch(
                ReadThenRequestCatchBlock(
                    true,
                    inlinedUrl,
                    true,
                    inlinedContext,
                    dialog,
                    onCatch
                )
            )
    }
}
