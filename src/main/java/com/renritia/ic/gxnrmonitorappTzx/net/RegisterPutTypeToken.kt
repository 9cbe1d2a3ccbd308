/*
 * Captures NetBeen<LoginBeen> as a runtime type, the same type that the POST and GET tokens hold.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

class RegisterPutTypeToken : TypeToken<NetBeen<LoginBeen>>()
