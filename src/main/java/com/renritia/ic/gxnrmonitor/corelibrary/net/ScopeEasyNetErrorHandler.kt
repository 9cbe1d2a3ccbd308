/*
 * Error handler that accepts any throwable and does nothing with it.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

/**
 * 默认错误处理, 忽略异常
 */
object ScopeEasyNetErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
