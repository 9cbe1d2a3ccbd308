package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

/**
 * Subclassing keeps the full NetBeen<LoginBeen> type readable at runtime despite erasure.
 */
class PostTypeToken : TypeToken<NetBeen<LoginBeen>>() {
}
