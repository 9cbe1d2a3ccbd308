/*
 * Provides a Throwable handler that ignores whatever it receives.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

internal object ListProblemEmptyHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
