/*
 * Each call inverts the shared pwdDisplay state, so two calls restore the original value.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import androidx.compose.runtime.MutableState

internal class PwdDisplayToggleLambda(private val pwdDisplay: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        pwdDisplay.value = !pwdDisplay.value
    }
}
