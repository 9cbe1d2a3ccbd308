/*
 * Enum of four map state values; MapViewModel's mapState flow starts at RESET.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.domain

enum class MapState {
  MOVETOUP,
  MOVETODOWM,
  CLEAR_SKETCH_EDITOR,
  RESET
}
