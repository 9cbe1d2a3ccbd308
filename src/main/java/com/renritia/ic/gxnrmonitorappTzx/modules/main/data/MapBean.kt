/*
 * Pairs geometry JSON with yswtfwmj, which toProblem stores as area.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

data class MapBean(
    var geometryJson: String = "",
    var yswtfwmj: String? = null
)
