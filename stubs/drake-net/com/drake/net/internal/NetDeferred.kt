/* Stand-in for com.drake.net (see NetConfig.kt). */
package com.drake.net.internal

import kotlinx.coroutines.Deferred

class NetDeferred<T>(private val deferred: Deferred<T>) : Deferred<T> by deferred
