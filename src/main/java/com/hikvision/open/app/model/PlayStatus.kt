package com.hikvision.open.app.model

/**
 * The state of a play window: nothing, waiting for the stream, playing, or failed.
 */
enum class PlayStatus {
    IDLE, LOADING, PLAYING, FAIL
}
