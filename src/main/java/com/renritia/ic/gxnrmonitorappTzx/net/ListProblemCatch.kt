/*
 * Handles a failed request given its scope and throwable. It optionally passes the error to
 * handleResponseException and toasts a non-null message. It then closes the shared dialog and
 * always ends by forwarding the throwable to onCatch.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import kotlin.jvm.internal.Ref

class ListProblemCatch(
    private val isHandleResponseException: Boolean,
    private val url: String?,
    private val isDialog: Boolean,
    private val context: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog?>,
    private val onCatch: ((Throwable) -> Unit),
) : (AndroidScope, Throwable) -> Unit {

    override fun invoke(scope: AndroidScope, throwable: Throwable) {
        if (isHandleResponseException)
            handleResponseException(throwable)

        if (throwable.message != null)
            throwable.message?.let { toast(it) }
        if (isDialog) {
            // A null or non-Activity context makes this null, which is not false, so the dialog
            // stays open.
            if ((context as? Activity)?.isDestroyed == false) {
                dialog.element?.dismiss()
            }
        }
        onCatch(throwable)
    }
}
