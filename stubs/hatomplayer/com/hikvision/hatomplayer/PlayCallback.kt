/*
 * Stand-in for the HatomPlayer SDK (com.hikvision.hatomplayer, not served): the play status a player reports.
 */
package com.hikvision.hatomplayer

interface PlayCallback {
    enum class Status { SUCCESS, FAILED, EXCEPTION, FINISH }

    /** [errorCode] is "" on success, else a hex code such as "0x00000001". */
    fun interface PlayStatusCallback {
        fun onPlayerStatus(status: Status, errorCode: String)
    }
}
