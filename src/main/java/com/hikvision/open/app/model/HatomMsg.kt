/*
 * Pairs a message type with a Bundle payload; defaults are None and empty.
 */
package com.hikvision.open.app.model

import android.os.Bundle

data class HatomMsg(
    val type: HatomMsgType = HatomMsgType.None,
    val data: Bundle = Bundle()
)
