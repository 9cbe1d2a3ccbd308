/*
 * Draws each adduce record with a non-blank geometry on the cached map view as a clickable
 * polygon, then returns that view. It returns null when no map view exists. A click on a polygon
 * opens that record's report drawer through the map's host view model.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.graphics.Color
import com.renritia.ic.gxnrmonitor.maplibrary.comm.toParsePolygon
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CacheMapView
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView

/** 构建取证图层并把图层对象返回（如果 MapView 可用） */
internal class HomeViewModelAdduceLayerBuilder(private val model: HomeViewModel) {
    fun build(): CacheMapView? {
        val mapView = getCacheMapView() ?: return null
        val data = model.adducesFlow.value
        for (bean in data) {
            if (bean.geometry.isNullOrBlank()) continue
            val polygon = bean.geometry.toParsePolygon()
            // The record id is passed as the polygon code, and the record's polygonCode is passed
            // as its display name.
            val polygonCode = bean.id
            val polygonName = bean.polygonCode
            // Status -1, 1 or 3 gives a red border, 2 or 4 gives blue, and any other status gives
            // green, so status 0 draws green.
            val borderColor = when(bean.status) {
                -1 -> Color.RED
                1 -> Color.RED
                2->Color.BLUE
                3->Color.RED
                4->Color.BLUE
                else->  Color.GREEN
            }
            mapView.addProjectPolygon(polygon,polygonCode,polygonName,color = borderColor){
                mapView.hostVM?.openAdduceReportDrawer(adduce=bean)
            }
        }
        return mapView
    }
}
