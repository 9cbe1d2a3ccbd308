package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList

/** 打卡列表接口
 * */
class ListClockInDeleteType : TypeToken<NetBeen<ClockInList>>()
