/*
 * Keeps the generic type NetBeen<NotifyBean> at runtime, so a converter can build the nested
 * NotifyBean.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.NotifyBean

class NotifyPushToken : TypeToken<NetBeen<NotifyBean>>()
