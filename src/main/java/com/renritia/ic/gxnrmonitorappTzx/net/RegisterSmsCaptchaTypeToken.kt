package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

/** 构建惯例类型 */
class RegisterSmsCaptchaTypeToken : TypeToken<NetBeen<LoginBeen>>()
