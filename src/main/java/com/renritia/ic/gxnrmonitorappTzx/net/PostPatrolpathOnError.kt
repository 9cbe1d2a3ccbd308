/*
 * Error callback that discards every Throwable it receives and does nothing.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

internal object PostPatrolpathOnError : (Throwable) -> Unit {
    /** Ignores the error. */
    override operator fun invoke(it: Throwable) = Unit
}
