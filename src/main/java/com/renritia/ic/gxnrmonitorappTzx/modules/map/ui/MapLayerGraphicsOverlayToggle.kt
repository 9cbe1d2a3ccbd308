/*
 * Flips the shared graphicsOverlayVisible flag and applies it to the cached map view. If no map
 * view is cached, it returns before the flag changes.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

/******
 * 切换图形覆盖层的显示/隐藏
 ******/
internal class MapLayerGraphicsOverlayToggle : () -> Unit {
    override fun invoke() {
        val mapView = getCacheMapView() ?: return
        graphicsOverlayVisible = graphicsOverlayVisible.not()
        mapView.graphicsOverlayVisible(graphicsOverlayVisible)
    }
}
