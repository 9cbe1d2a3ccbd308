package com.hikvision.open.app.model

import com.hikvision.hatomplayer.PlayCallback

/**
 * One status report of the player; errorCode is "" on success.
 */
data class PlayResult(
    val status: PlayCallback.Status,
    val errorCode: String = ""
)
