/*
 * Captures NetBeen<LoginBeen> as a runtime type, which LoginPutCall passes to its converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

class LoginPutTypeToken : TypeToken<NetBeen<LoginBeen>>()
