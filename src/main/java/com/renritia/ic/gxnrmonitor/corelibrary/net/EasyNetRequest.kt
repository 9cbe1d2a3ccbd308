/*
 * Runs one HTTP request: the method chooses Get, Post, Put or Delete on the given scope, each set
 * up by a matching config object that carries the cache mode and body.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.tooltip.dialog.BubbleDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class EasyNetRequest(
	val method: NetMethod?,
	val url: String,
	val isDialog: Boolean,
	val context: Context?,
	val dialog: Ref.ObjectRef<BubbleDialog?>,
	val cacheMode: CacheMode,
	val body: HashMap<*, *>?,
	val onSucceed: (Any) -> Unit,
) {
	/**
	 * Sends the request on [scope], closes the loading dialog while its activity is still alive
	 * and hands a non-null result to [onSucceed].
	 */
	suspend inline fun <reified T> run(scope: CoroutineScope) {
		// A null method, or any value not listed, falls to else and yields null, so nothing is
		// sent and onSucceed is skipped.
		val result: T? = try { when (method) {
			NetMethod.GET -> scope.Get<T>(
				url,
				block = GetCacheConfigA(cacheMode = cacheMode)
			).await()
			NetMethod.POST -> scope.Post<T>(
				url,
				block = PostBodyConfig(cacheMode = cacheMode, body = body)
			).await()
			NetMethod.PUT -> scope.Put<T>(
				url,
				block = PutBodyConfig(cacheMode = cacheMode, body = body)
			).await()
			NetMethod.DELETE -> scope.Delete<T>(
				url,
				block = DeleteBodyConfig(cacheMode = cacheMode, body = body)
			).await()
			else -> null
		} } finally {
		// This sits in finally, so the dialog closes even when the request throws; the exception
		// still propagates to the caller.
		if (isDialog) {
			if (context is Activity) {
				if (!context.isDestroyed) {
					dialog.element?.dismiss()
				}
			}
		}
		}
		// A null result skips onSucceed, whose parameter is non-null.
		if (result != null) {
			onSucceed(result)
		}
	}
}
