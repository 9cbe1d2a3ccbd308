/*
 * Carries the full generic type NetBeen<LoginBeen?>? at runtime, which a plain class reference
 * would lose to erasure.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

class UpdatePasswordToken :
    TypeToken<NetBeen<LoginBeen?>?>()
