/*
 * Usable wherever a (Throwable) -> Unit is expected; errors are silently dropped.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

/**
 * 默认的空错误回调
 */
class ReadThenRequestEmptyCatch : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {

    }
}
