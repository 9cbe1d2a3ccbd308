package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

/**
 * 继承TypeToken
 */
class GetStringNetBeenType : TypeToken<NetBeen<String>>() {}
