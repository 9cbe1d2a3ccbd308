package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

/**
 * 登录结果的解析类型
 */
class PutLoginCaptchaType : TypeToken<NetBeen<LoginBeen>>()
