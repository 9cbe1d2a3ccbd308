package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import kotlin.jvm.internal.Ref

class ListProblemCatchHandler(
    private val isHandleResponseException: Boolean,
    private val url: String?,
    private val isDialog: Boolean,
    private val context: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog?>,
    private val onCatch: (Throwable) -> Unit
) : Function2<AndroidScope, Throwable, Unit> {

    /**
     * Order is report, toast, dismiss, then onCatch, so onCatch runs after the dialog is closed.
     */
    override fun invoke(thisCatch: AndroidScope, it: Throwable) {
        if (isHandleResponseException) handleResponseException(it)
        // A throwable with no message shows no toast.
        if (it.message != null) {
            toast(it.message!!)
        }
        if (isDialog && context is Activity && !context.isDestroyed)
            dialog.element?.dismiss()
        onCatch(it)
    }

}
