/*
 * Stand-in for the HatomPlayer SDK (com.hikvision.hatomplayer, a camera-stream device SDK; its vendor AAR is not
 * served): the SDK's start. It keeps what it is given and checks nothing (no licence, no network).
 */
package com.hikvision.hatomplayer

import android.content.Context

object HatomPlayerSDK {
    var context: Context? = null
        private set
    var appKey = ""
        private set
    var isDebug = false
        private set

    fun init(context: Context, appKey: String, debug: Boolean) {
        this.context = context.applicationContext
        this.appKey = appKey
        isDebug = debug
    }
}
