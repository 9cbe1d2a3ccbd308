/*
 * Plain id and name pair; the defaults let it be built with no arguments.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.data

data class RegionBeen(
    val id: Int = 0,
    val name: String = ""
)
