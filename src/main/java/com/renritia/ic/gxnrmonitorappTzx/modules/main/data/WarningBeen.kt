/*
 * Holds one warning record whose fields all have defaults, so it can be built from any subset of
 * values.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

data class WarningBeen(
    val id: String? = null,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val createTime: String? = null,
    val point: Point? = null,
    val regionName: String? = null,
    val relevanceId: String? = null,
    val status: Int = 0,
    val mediaList: List<PictureListItem>? = null // ✅ 图片列表
) {
    /**
     * Missing coordinates default to 0.0, not null.
     */
    data class Point(
        val lat: Double = 0.0,
        val lng: Double = 0.0
    )
}
