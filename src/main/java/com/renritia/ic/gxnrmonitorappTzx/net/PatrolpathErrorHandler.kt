package com.renritia.ic.gxnrmonitorappTzx.net

// Error callback that ignores the failure.
object PatrolpathErrorHandler : (Throwable) -> Unit {
    /**
     * The empty body gives callers no log, rethrow or other signal.
     */
    override fun invoke(it: Throwable) {
    }
}
