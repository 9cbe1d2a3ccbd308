/*
 * Singleton function object that accepts any Throwable and takes no action on it.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

internal object GetInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {

    }
}
