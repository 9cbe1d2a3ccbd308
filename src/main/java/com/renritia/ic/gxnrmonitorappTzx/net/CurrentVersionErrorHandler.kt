package com.renritia.ic.gxnrmonitorappTzx.net

// Errors from the version request are ignored.
internal object CurrentVersionErrorHandler : (Throwable) -> Unit {
    /**
     * The empty body drops every Throwable; nothing is logged or rethrown.
     */
    override fun invoke(it: Throwable) {
    }
}
