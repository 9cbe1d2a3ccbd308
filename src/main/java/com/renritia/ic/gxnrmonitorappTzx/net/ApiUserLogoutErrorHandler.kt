package com.renritia.ic.gxnrmonitorappTzx.net

/**
 * Passed where a (Throwable) -> Unit handler is expected; it never rethrows.
 */
val ApiUserLogoutErrorHandler: (Throwable) -> Unit = {
    // Logout errors are ignored
}
