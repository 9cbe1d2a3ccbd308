package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.NotifyBean

/**
 * Notify PushDelete类型
 */
internal class NotifyPushDeleteType : TypeToken<NetBeen<NotifyBean>>()
