/*
 * Holds the full generic type NetBeen<String> for converting PUT responses.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

class NoWarningsCountPutToken : TypeToken<NetBeen<String>>()
