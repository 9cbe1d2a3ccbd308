/*
 * Defines the callbacks ScreenStatusController invokes for screen-on, screen-off and unlock
 * broadcasts.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.comm

interface ScreenStatusListener {
    /**
     * 亮屏事件
     */
    fun onScreenOn()

    /**
     * 息屏事件
     */
    fun onScreenOff()

    /**
     * 用户解锁事件
     */
    fun userPresent()
}
