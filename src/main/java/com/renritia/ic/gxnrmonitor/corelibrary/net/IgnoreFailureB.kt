/*
 * Failure callback that drops the throwable without any action.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

private object IgnoreFailureB : Function1<Throwable, Unit> {
	override fun invoke(throwable: Throwable) {
	}
}
