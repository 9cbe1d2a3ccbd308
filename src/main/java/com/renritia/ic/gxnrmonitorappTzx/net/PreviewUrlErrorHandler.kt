/*
 * Supplies a Throwable callback whose invoke discards every error it receives.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

// Ignores the error.
internal class PreviewUrlErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }

}
