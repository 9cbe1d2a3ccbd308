/*
 * Callback that ignores both arguments; if the map view's context is MainActivity it starts
 * location there, then asks hostVM to open the cloud query drawer.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.MainActivity

internal class CacheMapViewLocationListener(
  private val view: CacheMapView
) : (List<String>, Boolean) -> Unit {
  override fun invoke(p1: List<String>, p2: Boolean) {
    if ((view.mMapView?.context is MainActivity)) {
      (view.mMapView?.context as MainActivity).startLocation()
    }
    view.hostVM?.openCloudQueryDrawer()

  }

}
