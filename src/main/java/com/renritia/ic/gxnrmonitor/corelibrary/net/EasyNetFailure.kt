/*
 * Handles a failed request by first passing the throwable to handleResponseException and then
 * showing its message as a toast when enabled. It then closes the loading dialog if its activity
 * is still alive and finally passes the throwable to onFail.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import kotlin.jvm.internal.Ref

class EasyNetFailure(
	private val isShowToast: Boolean,
	private val url: String,
	private val isDialog: Boolean,
	private val context: Context?,
	private val dialog: Ref.ObjectRef<BubbleDialog?>,
	private val onFail: (throwable: Throwable) -> Unit,
) : (AndroidScope, Throwable) -> Unit {
	override fun invoke(scope: AndroidScope, throwable: Throwable) {
		handleResponseException(throwable)
		val error: Throwable = throwable
		// The null check guards the non-null assertion inside toast.
		if (error.message != null && isShowToast) {
			toast(error.message!!)
		}
		if (isDialog) {
			if (context is Activity) {
				if (!context.isDestroyed) {
					dialog.element?.dismiss()
				}
			}
		}
		// onFail runs last, after the toast and dialog handling.
		onFail(throwable)
	}
}
