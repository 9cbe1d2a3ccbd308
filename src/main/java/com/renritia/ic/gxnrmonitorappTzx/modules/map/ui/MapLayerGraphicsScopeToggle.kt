/*
 * Flips the shared graphicsScopeVisible flag and pushes it to the cached map view. Without a
 * cached view, it does nothing.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

internal class MapLayerGraphicsScopeToggle : () -> Unit {
    override fun invoke() {
        val mapView = getCacheMapView() ?: return
        graphicsScopeVisible = graphicsScopeVisible.not()
        mapView.graphicsScopeVisible(graphicsScopeVisible)
    }
}
