/*
 * Captures NetBeen<LoginBeen> as a runtime type so converters keep its generic argument.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

class LoginTypeToken : TypeToken<NetBeen<LoginBeen>>()
