/*
 * Captures NetBeen<String> as a runtime generic type for converting delete responses.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

class NoWarningsCountDeleteToken : TypeToken<NetBeen<String>>()
