package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList

/** 打卡列表接口配置
 * 与调用代码(listClockInPut)配套使用
 * */
class ListClockInPutType : TypeToken<NetBeen<ClockInList>>()
