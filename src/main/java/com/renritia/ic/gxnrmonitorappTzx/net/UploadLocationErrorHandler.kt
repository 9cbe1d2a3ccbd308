package com.renritia.ic.gxnrmonitorappTzx.net

// Error callback that ignores the failure
internal object UploadLocationErrorHandler : (Throwable) -> Unit {
    /**
     * Empty body: every throwable passed in is discarded, never rethrown.
     */
    override fun invoke(it: Throwable) {
    }
}
