/*
 * Wraps a close callback as a function object; calling it just calls onClose.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

class BottomDrawerOnClose(
    private val onClose: () -> Unit,
) : () -> Unit {

    override operator fun invoke() {
        onClose()
    }
}
