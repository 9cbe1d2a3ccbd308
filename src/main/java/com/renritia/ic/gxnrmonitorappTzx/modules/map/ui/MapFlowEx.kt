/*
 * Connects map view-model flows to a CacheMapView. Map-state commands clear the sketch or move the
 * viewpoint around the current graphic. Each new patrol point extends the GPS route, and layer
 * changes switch the Tianditu base map. Each call starts three collectors that run for the life of
 * the view model scope.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import android.graphics.Point
import androidx.lifecycle.viewModelScope
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.MapLayerType
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.MapState
import com.renritia.ic.gxnrmonitor.maplibrary.tianditu.MyBasemapStyleEnum
import com.renritia.ic.gxnrmonitor.maplibrary.tianditu.TiandituUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CacheMapView.initFlows(){
    // With no host view model there are no flows to collect, so nothing starts.
    if (hostVM == null)return
    hostVM.mapViewModel.viewModelScope.launch {
        hostVM.mapViewModel.mapState.collect { new ->
            when(new){
                MapState.CLEAR_SKETCH_EDITOR -> { //清除编辑器图形
                    clearSketch()
                }
                MapState.MOVETOUP -> { //图形移动到上层
                    moveToUp()
                } MapState.MOVETODOWM -> { //图形移动到下层
                    moveToDown()
                } else -> Unit
            }
        }
    }
    // 监听巡护坐标集合的变化，添加巡护轨迹
    hostVM.mapViewModel.viewModelScope.launch (Dispatchers.IO) {
        hostVM.mapViewModel.patrolPaths.collect { ppdpoints ->
            if (ppdpoints.size == 1) {
                // A lone point has no previous point, so its distance is set to zero.
                ppdpoints[0].ppdPreviousPointDistance = 0.0
            }
            if (ppdpoints.isNotEmpty())
                // Only the newest point is added, so each emission grows the route by one point.
                addGpsRoutePts(ppdpoints.last())
        }
    }
    //监听切换图层
    hostVM.mapViewModel.viewModelScope.launch {
        hostVM.mapViewModel.mapLayerFlow.collect { type ->
            when(type){
                MapLayerType.PLANE_IMAGE -> {
                    TiandituUtils.toggleBaseMapLayer(mMapView, style = MyBasemapStyleEnum.TIANDITU_IMAGE, context = mMapView?.context)
                }
                MapLayerType.PLANE_VECTOR -> {
                    TiandituUtils.toggleBaseMapLayer(mMapView, style = MyBasemapStyleEnum.TIANDITU_VECTOR, context = mMapView?.context)
                }
                else -> Unit
            }
        }
    }
}

/**
 * Zooms to fit the graphic, then centers on a point 17/20 down the screen. With heightPixels 2000
 * this is 2000/20*17 = 1700, so the graphic appears higher on screen.
 */
fun CacheMapView.moveToUp() = mMapView?.let { view ->
        if (this.currentGeometryGraphic?.geometry != null) {
            view.setViewpointGeometryAsync(this.currentGeometryGraphic?.geometry, 100.0).addDoneListener {
                view.setViewpointCenterAsync(
                    view.screenToLocation(Point(view.context.resources.displayMetrics.widthPixels / 2,view.context.resources.displayMetrics.heightPixels / 20 * 17))
                )
            }
        }
    }

fun CacheMapView.moveToDown() = mMapView?.let { view ->
        if (this.currentGeometryGraphic?.geometry != null) {
            // Clearing the geometry after the zoom makes further moveToUp or moveToDown calls do
            // nothing until a geometry is set again.
            view.setViewpointGeometryAsync(this.currentGeometryGraphic?.geometry, 150.0).addDoneListener {
                this.currentGeometryGraphic?.geometry = null
            }
        }
    }
