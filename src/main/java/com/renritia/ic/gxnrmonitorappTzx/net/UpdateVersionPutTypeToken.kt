/*
 * The TypeToken subclass keeps the full parameterized type NetBeen<AppUpdateBean>, which is
 * available at runtime through type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean

class UpdateVersionPutTypeToken : TypeToken<NetBeen<AppUpdateBean>>()
