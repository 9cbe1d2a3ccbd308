/*
 * Builds a request for the chosen method, passes its Deferred result to onScope in this scope,
 * then closes the loading dialog if one was asked for. A null url becomes an empty path, and a
 * null or other method sends nothing yet still reaches the dialog step.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.tooltip.dialog.BubbleDialog
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal suspend inline fun <reified R> CoroutineScope.readThenRequestScope(
    netMethod: NetMethod?,
    onScope: suspend CoroutineScope.(Deferred<R>) -> Unit,
    url: String?,
    isDialog: Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    model: CacheMode,
    params: HashMap<String, Any?>
) {
    val path = url ?: ""
    when (netMethod) {
        NetMethod.GET -> {
            // GET sends no body, so params are ignored here; only the cache mode is set.
            onScope.invoke(this, Get<R>(path, null, CacheModeConfig(model)))
        }
        NetMethod.POST -> {
            onScope.invoke(this, Post<R>(path, null) {
                setCacheMode(model)
                json(params)
            })
        }
        NetMethod.UPLOAD_FILE_ -> {
            onScope.invoke(this, Post<R>(path, null) {
                setCacheMode(model)
                // Files go as file parts, everything else as text fields
                params.forEach { (key, value) ->
                    if (value is File) param(key, value) else param(key, value?.toString())
                }
            })
        }
        NetMethod.DELETE -> {
            onScope.invoke(this, Delete<R>(path, null) {
                setCacheMode(model)
                json(params)
            })
        }
        else -> Unit
    }
    // Runs only after onScope returns; a non-Activity or destroyed Activity context leaves the
    // dialog alone.
    if (isDialog && context is Activity && !context.isDestroyed) {
        dialog.element?.dismiss()
    }
}
