/*
 * Subclass that keeps NetBeen<LoginBeen> as a runtime type, which the PUT call passes to the
 * converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

class LoginSmsCaptchaPutTypeToken : TypeToken<NetBeen<LoginBeen>>()
