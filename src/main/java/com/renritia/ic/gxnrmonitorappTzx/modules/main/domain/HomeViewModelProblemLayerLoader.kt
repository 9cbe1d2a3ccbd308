/*
 * Adds each problem record that has a geometry to the given map view as a named area. A click on
 * that area opens the problem's report drawer, and records with null geometry are skipped.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CacheMapView

/** 问题图层加载器 */
internal class HomeViewModelProblemLayerLoader(private val model: HomeViewModel, private val view: CacheMapView) {
    fun load() {
        val data = model.problemsFlow.value
        for (bean in data) {
            bean.geometry?.let { view.addAreaGeometry(it, bean.id, bean.problemName){
                view.hostVM?.openProblemReportDrawer(problem=bean)
            } }
        }
    }
}
