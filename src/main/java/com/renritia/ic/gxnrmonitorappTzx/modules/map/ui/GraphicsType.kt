/*
 * Lists the kinds of graphics drawn on the map. The declaration order sets each constant's
 * ordinal.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

/**
 * 在地图上绘制的图形类型
 */
enum class GraphicsType {
    PolygonGeometry,
    PolygonTxtGeometry,
    AreaGeometry,
    AreaTxtGeometry,
    PictureMarker,          //图片 Picture Marker
}
