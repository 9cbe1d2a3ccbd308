/*
 * Keeps one process-wide cache of CacheMapView objects keyed by string, so a map view outlives the
 * binding that shows it. MapView builds the cached view on first use of a key and then attaches
 * each new binding to it.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import com.renritia.ic.gxnrmonitorappTzx.databinding.ViewMapBinding
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * Entries stay here until one of the clear functions removes them.
 */
private val cacheMapView = HashMap<String, CacheMapView>()

fun rememberMapView(key: String, onCreate: () -> CacheMapView): CacheMapView{
    // A null entry counts as absent, so onCreate runs once per key.
    return if (cacheMapView[key] == null) {
        val newView = onCreate()
        cacheMapView[key] = newView
        newView
    } else {
        cacheMapView[key]!!
    }
}

fun getCacheMapView(key: String = "OneMap"):CacheMapView?{
    return cacheMapView[key]
}

fun clearCacheMapView(){
    // Only the default "OneMap" view has its graphics, route, polygon and cache cleared; every
    // entry is then dropped.
    getCacheMapView()?.apply { clearGraphicsOverlay(); clearGpsRoutePts(); clearScopePolygon(); clearCache()}
    cacheMapView.clear()
}

fun clearCacheMapView(key: String):CacheMapView?{
    return cacheMapView.remove(key)
}

fun MapView(hostVM: HostViewModel? = null , key: String = "OneMap", binding: ViewMapBinding, scope: ((CacheMapView) -> Unit)?=null){
    // For a key that is already cached, hostVM and scope are ignored and only the binding is
    // merged.
    rememberMapView(key) { CacheMapView(hostVM, binding, scope) }.mergeView(binding)
}
