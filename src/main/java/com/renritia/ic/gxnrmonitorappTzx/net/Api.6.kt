package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// Loads the issue list. With forceNet the list is requested from the network and written to
// the cache; otherwise it is read from the cache first and then refreshed from the network.
fun listCurrentIssue(
    pageNum: Int,
    pageSize: Int,
    evidenceStatus: Int,
    forceNet: Boolean = false,
    uid: String,
    onScope: suspend (CoroutineScope, Deferred<NetBeen<AdduceList>>) -> Unit
) {
    // For example, pageNum=2, pageSize=20 and evidenceStatus=1 give
    // "page=2&limit=20&evidenceStatus=1&order=desc&orderField=id&uid=<uid>", which lists issues by
    // id, newest first.
    val url =
        "/milestone-api/api/issueinfo/page?page=$pageNum&limit=$pageSize&evidenceStatus=$evidenceStatus&order=desc&orderField=id&uid=$uid"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    // No context is passed, so the loading dialog is only shown or dismissed for an alive Activity
    val context: Context? = null
    if (forceNet) {
        val model = CacheMode.WRITE
        val dialogRef = Ref.ObjectRef<BubbleDialog>()
        scopeNet {
            when (method) {
                NetMethod.GET -> {
                    // The Deferred is handed over unawaited, so the caller decides when to await
                    // it within this scope.
                    onScope(
                        this@scopeNet,
                        Get<NetBeen<AdduceList>>(url) { setCacheMode(model) })
                }

                NetMethod.POST -> {
                    onScope(
                        this@scopeNet,
                        Post<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                NetMethod.PUT -> {
                    onScope(
                        this@scopeNet,
                        Put<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                NetMethod.DELETE -> {
                    onScope(
                        this@scopeNet,
                        Delete<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                else -> {}
            }
            if (context is Activity && !context.isDestroyed) {
                dialogRef.element?.dismiss()
            }
        }.catch {
            // The shared handler runs before the toast on the network paths. The cache-read paths
            // only show the toast.
            handleResponseException(it)
            // A toast appears only when the error carries a message.
            if (it.message != null) {
                toast(it.message)
            }
            if (context is Activity && !context.isDestroyed) {
                dialogRef.element?.dismiss()
            }
        }
    } else {
        // READ serves the list only from the cache, so a miss throws and ends in the catch below.
        // An exception thrown by onScope ends there too.
        val model = CacheMode.READ
        scopeNet {
            when (method) {
                NetMethod.GET -> {
                    onScope(
                        this@scopeNet,
                        Get<NetBeen<AdduceList>>(url) { setCacheMode(model) })
                }

                NetMethod.POST -> {
                    onScope(
                        this@scopeNet,
                        Post<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                NetMethod.PUT -> {
                    onScope(
                        this@scopeNet,
                        Put<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                NetMethod.DELETE -> {
                    onScope(
                        this@scopeNet,
                        Delete<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                else -> return@scopeNet
            }
            // Refresh the cache from the network without handing the result to onScope
            val writeModel = CacheMode.WRITE
            // This starts after onScope has handled the cached list. It runs in its own scope with
            // its own catch, so a failed refresh only shows a toast and never reaches the fallback
            // below.
            scopeNet {
                when (method) {
                    // The result is not awaited or passed on; with WRITE it only replaces the
                    // cached copy that the next READ call returns.
                    NetMethod.GET -> Get<NetBeen<AdduceList>>(url) { setCacheMode(writeModel) }
                    NetMethod.POST -> Post<NetBeen<AdduceList>>(url) {
                        setCacheMode(writeModel)
                        json(body)
                    }

                    NetMethod.PUT -> Put<NetBeen<AdduceList>>(url) {
                        setCacheMode(writeModel)
                        json(body)
                    }

                    NetMethod.DELETE -> Delete<NetBeen<AdduceList>>(url) {
                        setCacheMode(writeModel)
                        json(body)
                    }

                    else -> {}
                }
            }.catch {
                if (it.message != null) {
                    toast(it.message)
                }
            }
        }.catch {
            // A cache miss is reported by a toast before the network request starts.
            if (it.message != null) {
                toast(it.message)
            }
            // Reading the cache failed, so request the list from the network instead
            val writeModel = CacheMode.WRITE
            val dialogRef = Ref.ObjectRef<BubbleDialog>()
            if (context is Activity && !context.isDestroyed) {
                val dialog = BubbleDialog(context, "请求中..")
                dialogRef.element = dialog
                dialog.show()
            }
            // WRITE stores this network result so that a later cache read can succeed.
            scopeNet {
                when (method) {
                    NetMethod.GET -> {
                        onScope(
                            this@scopeNet,
                            Get<NetBeen<AdduceList>>(url) { setCacheMode(writeModel) })
                    }

                    NetMethod.POST -> {
                        onScope(
                            this@scopeNet,
                            Post<NetBeen<AdduceList>>(url) {
                                setCacheMode(writeModel)
                                json(body)
                            })
                    }

                    NetMethod.PUT -> {
                        onScope(
                            this@scopeNet,
                            Put<NetBeen<AdduceList>>(url) {
                                setCacheMode(writeModel)
                                json(body)
                            })
                    }

                    NetMethod.DELETE -> {
                        onScope(
                            this@scopeNet,
                            Delete<NetBeen<AdduceList>>(url) {
                                setCacheMode(writeModel)
                                json(body)
                            })
                    }

                    else -> {}
                }
                // The dialog closes only after onScope returns, and a failure closes it in the
                // catch below.
                if (context is Activity && !context.isDestroyed) {
                    dialogRef.element?.dismiss()
                }
            }.catch { error ->
                handleResponseException(error)
                if (error.message != null) {
                    toast(error.message)
                }
                if (context is Activity && !context.isDestroyed) {
                    dialogRef.element?.dismiss()
                }
            }
        }
    }
}
