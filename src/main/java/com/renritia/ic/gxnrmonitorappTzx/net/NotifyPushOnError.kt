package com.renritia.ic.gxnrmonitorappTzx.net

/**
 * Error callback that ignores the error.
 */
internal object NotifyPushOnError :(Throwable) -> Unit {
    /**
     * The error is dropped without logging.
     */
    override fun invoke(error: Throwable) {
    }
}
