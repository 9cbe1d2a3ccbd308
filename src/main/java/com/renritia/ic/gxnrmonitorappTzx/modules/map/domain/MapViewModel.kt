/*
 * Holds map screen state as mutable state flows: the map data, a MapState value, the patrol path
 * list and the current layer type. Any holder of this ViewModel can read or set them, since no
 * method here wraps them.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.domain

import androidx.lifecycle.ViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.MapBean
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.PatrolPathDetailInfo
import kotlinx.coroutines.flow.MutableStateFlow

class MapViewModel : ViewModel() {
  var mapBean = MutableStateFlow(MapBean())
  val mapState = MutableStateFlow(MapState.RESET)
  var patrolPaths = MutableStateFlow<List<PatrolPathDetailInfo>>(listOf())

  /**
   * Starts at PLANE_IMAGE, so the image layer is the default until something sets this flow.
   */
  var mapLayerFlow = MutableStateFlow(MapLayerType.PLANE_IMAGE)
}
