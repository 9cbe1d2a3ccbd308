/*
 * Keeps the nullable CloudAnalystRet type available at runtime for cloudAnalystDelete.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.CloudAnalystRet

class CloudAnalystDeleteToken :
    TypeToken<CloudAnalystRet?>()
