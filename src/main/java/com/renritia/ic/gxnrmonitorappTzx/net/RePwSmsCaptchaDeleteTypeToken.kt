/*
 * Captures NetBeen<LoginBeen> as a runtime Type, so a converter can rebuild the nested generic
 * data.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

class RePwSmsCaptchaDeleteTypeToken: TypeToken<NetBeen<LoginBeen>>()
