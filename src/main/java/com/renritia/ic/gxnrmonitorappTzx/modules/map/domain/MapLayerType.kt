/*
 * Enum of two map layer types; MapViewModel's layer flow starts at PLANE_IMAGE.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.domain

enum class MapLayerType {
  PLANE_VECTOR,
  PLANE_IMAGE
}
