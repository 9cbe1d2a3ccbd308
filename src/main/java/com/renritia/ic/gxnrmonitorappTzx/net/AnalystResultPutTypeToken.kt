/*
 * Captures AnalystInfo's type for converting the PUT response body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo

class AnalystResultPutTypeToken:TypeToken<AnalystInfo>() {
}
