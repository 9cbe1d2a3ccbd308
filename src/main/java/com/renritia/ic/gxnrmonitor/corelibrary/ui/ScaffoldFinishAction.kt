/*
 * Finish action that closes the screen only when the given context is an Activity; other contexts
 * are ignored.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import android.app.Activity
import android.content.Context

/**
 * 若 context 为 Activity，则结束当前页面。
 */
class ScaffoldFinishAction(
    private val context: Context,
) : () -> Unit {

    override operator fun invoke() {
        if (context is Activity) context.finish()
    }
}
