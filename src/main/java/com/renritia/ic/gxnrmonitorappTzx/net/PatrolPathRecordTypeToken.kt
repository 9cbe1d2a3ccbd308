package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.data.PatrolPathRecord

/**
 * 巡查路径记录返回数据的类型
 */
class PatrolPathRecordTypeToken : TypeToken<NetBeen<PatrolPathRecord>>()
