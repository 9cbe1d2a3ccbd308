/*
 * Each Throwable goes to errer together with the id and password state values as they stand when
 * it fires.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import android.content.Context
import androidx.compose.runtime.MutableState

internal class LoginFailureLambda(private val context: Context, private val userId: MutableState<String>, private val pwd: MutableState<String>) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        errer(it, context, userId.value, pwd.value)
    }
}
