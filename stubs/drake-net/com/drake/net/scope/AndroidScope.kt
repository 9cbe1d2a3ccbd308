/* Stand-in for com.drake.net (see NetConfig.kt): a coroutine scope whose failures reach [catch]. */
package com.drake.net.scope

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch as launchCoroutine

/**
 * Unlike the library's AndroidScope, this one takes no lifecycle owner, so nothing cancels it when
 * an Activity or Fragment is destroyed.
 */
open class AndroidScope(dispatcher: CoroutineDispatcher = Dispatchers.Main) : CoroutineScope {
    private var catch: (AndroidScope.(Throwable) -> Unit)? = null

    override val coroutineContext: CoroutineContext =
        dispatcher + SupervisorJob() + CoroutineExceptionHandler { _, e -> handleError(e) }

    fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope = apply { launchCoroutine(block = block) }

    fun catch(block: AndroidScope.(Throwable) -> Unit): AndroidScope = apply { catch = block }

    protected open fun handleError(e: Throwable) {
        catch?.invoke(this, e) ?: Log.e("Net", "scope failed", e)
    }
}
