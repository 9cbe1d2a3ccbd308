/*
 * Callback that ignores both arguments and calls zoomToLocation on the wrapped CacheMapView.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

internal class CacheMapViewZoomListener(
  private val view: CacheMapView
) : (List<String>, Boolean) -> Unit {
  override fun invoke(p1: List<String>, p2: Boolean) {
    view.zoomToLocation()
  }
}
