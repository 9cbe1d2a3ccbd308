/*
 * Enum of three cloud query states: Drawing, InputQuery and End.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.domain

enum class CloudQueryState {
  Drawing,
  InputQuery,
  End
}
