/*
 * Carries the token returned by login, empty by default, as a NetBeen with a Unit payload type.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.data

import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

data class LoginBeen(
    val token: String = ""
) : NetBeen<Unit>()
