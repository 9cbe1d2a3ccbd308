/*
 * Holds NetBeen<AdduceList> as a runtime generic type, keeping its type argument for conversion.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList

class GetResultToken : TypeToken<NetBeen<AdduceList>>()
