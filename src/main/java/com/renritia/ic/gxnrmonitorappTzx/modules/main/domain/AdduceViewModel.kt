/*
 * Loads pages of reported issues for the selected tab into adducesFlow and draws them on the
 * cached map view. On a refresh of tab 0, local records not yet reported are put ahead of the
 * server page. localCount remembers how many local records there are, so the paging checks count
 * only server items. For the other tabs, each item with a geometry becomes a polygon colored by
 * its status, and tapping it opens the report drawer through hostVM.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.graphics.Color
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumnVm
import com.renritia.ic.gxnrmonitor.maplibrary.comm.toParsePolygon
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.data.db.getDB
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.toAdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.listCurrentIssue

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 问题上报viewModel
 */
class AdduceViewModel : RefreshLazyColumnVm() {

    /**
     * Tab index; it is sent to the server as evidenceStatus.
     */
    var indexIndicator = 0

    /**
     * Always set to the same value as indexIndicator. A value of 0 merges local records and shows
     * the polygon overlay, while any other value draws a polygon for each issue.
     */
    var evidenceStatus = 0

    /**
     * The list is replaced as a whole and never changed in place, so collectors see each new list.
     */
    var adducesFlow = MutableStateFlow<List<AdduceBean>>(listOf())

    /**
     * Number of local records at the head of adducesFlow. It is set on each refresh and subtracted
     * before the paging checks.
     */
    private var localCount = 0

    /**
     * Switches tabs by setting both status fields and emptying the list before reloading, so items
     * from the previous tab are not shown meanwhile.
     */
    fun restLoad(index: Int) {
        indexIndicator = index
        evidenceStatus = index
        adducesFlow.value = listOf()
        restLoad()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Tab 0 shows the polygon overlay instead of one polygon per issue.
        if (evidenceStatus == 0) {
            getCacheMapView()?.apply {
                clearGraphicsOverlay()
                showGraphicsOverlay("PolygonGeometry")
            }
        }
        listCurrentIssue(pageIndex, 10, evidenceStatus = indexIndicator, uid = UserInfo.uid ?: "") { _, it ->
            //未完成
            val adducesTemp = if (evidenceStatus == 0) {
                val adduces = getDB()?.adduceDao()?.getAllNoReport() ?: listOf()
                adduces.map { adduce -> adduce.toAdduceBean() }
            } else listOf()
            val data = it.await()
            // For example, 3 local records plus 10 server items make a list of 13, and
            // chooseLoadMored receives 13 - 3 = 10 to compare with the server total.
            localCount = adducesTemp.size
            if (data.code == 0) {
                val list = data.data?.list ?: listOf()
                adducesFlow.value = adducesTemp + list
                // Paging is judged from the server items only, local records excluded.
                chooseLoadMored(adducesFlow.value.size - localCount, data.data?.total ?: 0)
            } else {
                // On a server error the local records are still shown and the message is toasted.
                adducesFlow.value = adducesTemp
                data.msg.toast()
            }
            refreshed()
            // Runs after refreshed() and rebuilds the overlay from the full merged list.
            if (evidenceStatus != 0) getCacheMapView()?.apply {
                clearGraphicsOverlay()
                adducesFlow.value.forEach { adducesBean ->
                    if (adducesBean.geometry.isNullOrBlank()) return@forEach
                    val polygon = adducesBean.geometry.toParsePolygon()
                    // Statuses 2 and 4 are drawn blue, statuses -1, 1 and 3 red, and any other
                    // status green. The click handler passes the item to the report drawer.
                    addProjectPolygon(
                        polygon,
                        adducesBean.id,
                        adducesBean.polygonCode,
                        evidenceStatus,
                        when (adducesBean.status) {
                            -1 -> Color.RED
                            1 -> Color.RED
                            2 -> Color.BLUE
                            3 -> Color.RED
                            4 -> Color.BLUE
                            else -> Color.GREEN
                        },
                        {
                            hostVM?.openAdduceReportDrawer(adduce = adducesBean)
                        })
                }
            }
            // Runs on every tab and fits the view to the extent of all polygons.
            getCacheMapView()?.moveToAllPolygonExtent()
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        listCurrentIssue(pageIndex, 10, evidenceStatus = indexIndicator, uid = UserInfo.uid ?: "") { _, it ->
            val data = it.await()
            if (data.code == 0) {
                // Appends the next page. The localCount from the last refresh is still subtracted
                // in the paging check.
                adducesFlow.value = adducesFlow.value + (data.data?.list ?: listOf())
                chooseLoadMored(adducesFlow.value.size - localCount, data.data?.total ?: 0)
            } else data.msg.toast()
            if (evidenceStatus != 0) getCacheMapView()?.apply {
                adducesFlow.value.forEach { adducesBean ->
                    if (adducesBean.geometry.isNullOrBlank()) return@forEach
                    val polygon = adducesBean.geometry.toParsePolygon()
                    addProjectPolygon(
                        polygon,
                        adducesBean.id,
                        adducesBean.polygonCode,
                        evidenceStatus,
                        when (adducesBean.status) {
                            -1 -> Color.RED
                            1 -> Color.RED
                            2 -> Color.BLUE
                            3 -> Color.RED
                            4 -> Color.BLUE
                            else -> Color.GREEN
                        },
                        {
                            hostVM?.openAdduceReportDrawer(adduce = adducesBean)
                        })
                }
            }
        }
    }
}
