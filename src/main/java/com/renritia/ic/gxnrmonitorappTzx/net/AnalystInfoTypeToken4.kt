/*
 * Fixes AnalystInfo as the TypeToken argument, readable later through type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo

class AnalystInfoTypeToken4 : TypeToken<AnalystInfo>()
