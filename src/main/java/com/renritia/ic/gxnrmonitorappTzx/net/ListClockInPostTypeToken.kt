package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList

// 保留 NetBeen<ClockInList> 的泛型信息, 用于解析响应
class ListClockInPostTypeToken : TypeToken<NetBeen<ClockInList>>()
