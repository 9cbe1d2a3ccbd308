/*
 * Holds NetBeen<LoginBeen> as a runtime Type for parsing a response into that generic type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

internal class RePasswordTypeToken : TypeToken<NetBeen<LoginBeen>>()
