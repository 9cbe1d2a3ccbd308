/*
 * Starts one network request chosen by HTTP method on the IO dispatcher and passes its deferred
 * result to the onScope callback. Because onScope is a suspend call, the optional loading dialog
 * is closed only after onScope returns.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class ListProblemScopeBlock(
    private val method: NetMethod?,
    private val onScope: suspend CoroutineScope.(Deferred<Any?>) -> Unit,
    private val url: String?,
    private val isDialog: Boolean,
    private val context: Context?,
    private val dialog: Ref.ObjectRef<BubbleDialog?>,
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : suspend (CoroutineScope) -> Unit {

    /**
     * A null or unlisted method starts nothing and skips onScope, but still reaches the dialog
     * check. A null url becomes an empty path. The fresh SupervisorJob replaces the scope's job as
     * parent, so a failed request does not cancel the scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (method) {
            NetMethod.GET ->
                onScope(
                    scope,
                    NetDeferred(scope.async(Dispatchers.IO + SupervisorJob(), block = ListProblemGetRequest(url ?: "", null, ListProblemGetConfig(cacheMode)) ))
                )
            NetMethod.POST ->
                onScope(
                    scope,
                    NetDeferred(scope.async(Dispatchers.IO + SupervisorJob(), block = ListProblemPostRequest(url ?: "", null, ListProblemPostConfig(cacheMode,body) ) ))
                )
            NetMethod.PUT ->
                onScope(
                    scope,
                    NetDeferred(scope.async(Dispatchers.IO + SupervisorJob(), block = { listProblemPut(url  ?: "",null,ListProblemPutConfig(cacheMode,body)) }))
                )
            NetMethod.DELETE ->
                onScope(
                    scope,
                    NetDeferred(scope.async(Dispatchers.IO + SupervisorJob(), block = { ListProblemDeleteRequest(url  ?: "",null,ListProblemDeleteConfig(cacheMode,body)) }))
                )
            else -> {}
        }
        // The dialog is read from the Ref only now, so a dialog stored there after construction is
        // the one dismissed. A destroyed or non-Activity context is skipped.
        if (isDialog && context is Activity && !context.isDestroyed)
            dialog.element?.dismiss()
    }
}
