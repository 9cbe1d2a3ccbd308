@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Runs the problem list request with the given method on the IO dispatcher,
 * then dismisses the loading dialog if the hosting activity is still alive.
 */
suspend fun CoroutineScope.requestListProblem(
    method: NetMethod?,
    url: String?,
    isDialog: Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    cacheMode: CacheMode,
    body: HashMap<*, *>
) {
    // A null or unlisted method sends no request, but the dialog below is still dismissed.
    when (method) {
        NetMethod.GET -> {
            // The added SupervisorJob replaces the scope's Job, so cancelling the scope does not
            // cancel this call. Failures reach the caller only when await rethrows them.
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                requestGet(
                    url ?: "",
                    configBlock = ListProblemGetConfig(cacheMode)
                )
            }).await()
        }

        NetMethod.POST -> {
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                requestPost(
                    url ?: "",
                    configBlock = ListProblemPostConfig(cacheMode, body)
                )
            }).await()
        }

        NetMethod.PUT -> {
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                requestPut(
                    url ?: "",
                    configBlock = ListProblemPutConfig(cacheMode, body)
                )
            }).await()
        }

        NetMethod.DELETE -> {
            NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                requestDelete(
                    url ?: "",
                    configBlock = ListProblemDeleteConfig(
                        cacheMode,
                        body
                    )
                )
            }).await()
        }

        else -> {}
    }
    // Reached only on success, because a failed await throws before here. Skipped when the context
    // is not an Activity or the Activity is destroyed.
    if (isDialog) {
        if ((context as? Activity)?.isDestroyed == false) {
            dialog.element?.dismiss()
        }
    }
}
