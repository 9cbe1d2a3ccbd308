/*
 * Captures the generic type NetBeen<LoginBeen> at runtime so a response converter can target it.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

class SmsCaptchaPostToken : TypeToken<NetBeen<LoginBeen>>()
