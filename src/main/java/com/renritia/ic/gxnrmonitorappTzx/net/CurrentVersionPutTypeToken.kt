/*
 * TypeToken subclass preserving NetBeen<AppUpdateBean> at runtime, for converter calls that need
 * that generic type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean

class CurrentVersionPutTypeToken : TypeToken<NetBeen<AppUpdateBean>>()
