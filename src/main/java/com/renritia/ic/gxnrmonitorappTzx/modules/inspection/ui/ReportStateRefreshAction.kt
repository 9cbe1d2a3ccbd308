/*
 * On invocation, sends a RefreshData broadcast for receivers to reload, then finishes the screen;
 * the Context must be an Activity.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

class ReportStateRefreshAction( private val context: Context) : () -> Unit {
    override fun invoke() {
        val intent = Intent("RefreshData")
        (context as Activity).sendBroadcast(intent)
        (context as Activity).finish()
    }

}
