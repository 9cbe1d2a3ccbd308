/*
 * Subclasses TypeToken so CloudAnalystRet's full type is available at runtime.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.CloudAnalystRet

class SubmitCloudAnalystTypeToken : TypeToken<CloudAnalystRet>()
