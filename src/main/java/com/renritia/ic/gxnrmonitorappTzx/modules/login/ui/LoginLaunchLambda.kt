/*
 * Turns a login result callback into a coroutine start: each call launches block in the given
 * scope, and the NetBeen it receives is not handed on.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoginLaunchLambda(private val scope: CoroutineScope, private val block: suspend CoroutineScope.() -> Unit) :
    (NetBeen<LoginBeen>) -> Unit {
    override fun invoke(it: NetBeen<LoginBeen>) {
        scope.launch {
            block()
        }
    }
}
