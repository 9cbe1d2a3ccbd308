package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

//修改密码之Put请求封装使用自定义TypeToken

class RePwSmsCaptchaPutTypeToken : TypeToken<NetBeen<LoginBeen>>()
