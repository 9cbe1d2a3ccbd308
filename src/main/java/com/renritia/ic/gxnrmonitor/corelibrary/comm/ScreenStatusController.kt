/*
 * Relays screen-on, screen-off and unlock broadcasts to one optional ScreenStatusListener. The
 * filter is built once in init. startListen registers the receiver on the given context and
 * stopListen unregisters it, so the two calls must be paired; calling stopListen without an
 * earlier start throws IllegalArgumentException. The listener can be swapped or cleared at any
 * time, and events that arrive with no listener are dropped. With a null context, both calls do
 * nothing.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.comm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ScreenStatusController(context: Context?) {
    private var mScreenStatusListener: ScreenStatusListener? = null

    private var mScreenStatusFilter: IntentFilter


    private val mScreenStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_SCREEN_ON == action) {
                if (mScreenStatusListener != null) {
                    mScreenStatusListener!!.onScreenOn()
                }
            } else if (Intent.ACTION_SCREEN_OFF == action) {
                if (mScreenStatusListener != null) {
                    mScreenStatusListener!!.onScreenOff()
                }
            } else if (Intent.ACTION_USER_PRESENT == action) {
                if (mScreenStatusListener != null) {
                    mScreenStatusListener!!.userPresent()
                }
            }
        }
    }

    private val mContext: Context?

    init {
        mContext = context
        mScreenStatusFilter = IntentFilter()
        mScreenStatusFilter.addAction(Intent.ACTION_SCREEN_ON)
        mScreenStatusFilter.addAction(Intent.ACTION_SCREEN_OFF)
        mScreenStatusFilter.addAction(Intent.ACTION_USER_PRESENT)
    }

    fun setScreenStatusListener(l: ScreenStatusListener?) {
        mScreenStatusListener = l
    }

    fun startListen() {
        if (mContext != null) {
            // SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, like
            // this one.
            mContext.registerReceiver(mScreenStatusReceiver, mScreenStatusFilter)
        }
    }

    fun stopListen() {
        if (mContext != null) {
            mContext.unregisterReceiver(mScreenStatusReceiver)
        }
    }
}
