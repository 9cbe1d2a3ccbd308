/*
 * Handles a failed network coroutine: it optionally passes the error to handleResponseException,
 * toasts any message, closes the shared bubble dialog if its Activity is still alive, and then
 * hands the error to the caller's onCatch.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import kotlin.jvm.internal.Ref

class EasyNetCatchHandler(
    private val isHandleResponseException: Boolean,
    private val url: String?,
    private val isDialog: Boolean,
    private val context: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog?>,
    private val onCatch: (Throwable) -> Unit) : (AndroidScope, Throwable) -> Unit{
    override fun invoke(scope: AndroidScope, throwable: Throwable) {
        if(isHandleResponseException){
            handleResponseException(throwable)
        }
        if (throwable.message != null) {
            toast(throwable.message)
        }
        if (isDialog) {
            if (context != null && context is Activity) {
                if (context != null && context is Activity) {
                    if(!context.isDestroyed){
                        dialog.element?.dismiss()

                    }
                }
            }
        }
        // onCatch runs last, after the toast and the dismissal, whatever the flags say.
        onCatch(throwable)
    }

}
