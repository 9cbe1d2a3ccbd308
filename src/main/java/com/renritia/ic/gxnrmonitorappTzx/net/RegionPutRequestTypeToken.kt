package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean

/** 构建惯例类型 */
class RegionPutRequestTypeToken : TypeToken<NetBeen<List<AddressBean>>>()
