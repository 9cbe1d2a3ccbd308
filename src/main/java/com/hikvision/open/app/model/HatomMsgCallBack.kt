/*
 * Unlike HatomMsg, the type is nullable and must be given; the payload defaults empty.
 */
package com.hikvision.open.app.model

import android.os.Bundle

data class HatomMsgCallBack(
    val type: HatomMsgType?,
    val data: Bundle = Bundle()
)
