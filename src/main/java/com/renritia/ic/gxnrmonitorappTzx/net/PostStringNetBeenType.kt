/*
 * Runtime Type token for NetBeen<String> replies.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

/**
 * The subclass keeps the generic argument for the converter.
 */
class PostStringNetBeenType : TypeToken<NetBeen<String>>() {}
