/*
 * Captures the generic type NetBeen<String> at runtime for response conversion.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

class DeleteUserTypeToken : TypeToken<NetBeen<String>>()
