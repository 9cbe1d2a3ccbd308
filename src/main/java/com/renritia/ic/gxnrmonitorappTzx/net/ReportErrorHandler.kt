package com.renritia.ic.gxnrmonitorappTzx.net

/**
 * Error callback that ignores the failure.
 */
internal val ReportErrorHandler: (Throwable) -> Unit = { error ->
}
