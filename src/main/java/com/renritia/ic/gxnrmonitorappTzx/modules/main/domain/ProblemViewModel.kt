/*
 * Loads a paged list of problems into problemsFlow for a refreshable list and draws them on the
 * cached map view. restLoad(index) sets the status filter and clears the list, then calls the base
 * restLoad. onRefresh rebuilds the list from the first page, and onLoadMore appends later pages.
 * For status 0, locally stored unreported items come first, and localCount keeps them out of the
 * paging count. For other statuses, the whole list is redrawn as map geometries after each load.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumnVm
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.data.db.DB
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.toReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.listProblem

import kotlinx.coroutines.flow.MutableStateFlow

class ProblemViewModel : RefreshLazyColumnVm() {
    //勘查状态
    var indexIndicator = 0

    var problemStatus = 0

    var problemsFlow = MutableStateFlow(listOf<ReportBean>())

    // Number of local unreported items placed ahead of the server rows.
    private var localCount = 0

    /**
     * 重置状态并重新加载
     * @param index Int
     */
    fun restLoad(index: Int) {
        indexIndicator = index
        // Maps a tab index to a server status: index 0 gives 0, 1 gives 2, and 2 gives 3, so
        // status 1 is never produced here.
        problemStatus = if (index == 0) 0 else index + 1
        // Clears the previous tab's rows so they are not shown while the new status loads.
        problemsFlow.value = listOf()
        restLoad()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Status 0 shows the area overlay instead of per-problem geometries.
        if (problemStatus == 0) {
            getCacheMapView()?.let {
                it.clearGraphicsOverlay()
                it.showGraphicsOverlay("AreaGeometry")
            }
        }
        listProblem(pageIndex, 10, problemStatus, true, UserInfo.uid ?: "") { _, it ->
            //获取区域未入库病害
            problemsFlow.value = if (problemStatus == 0) {
                // Unreported items from the local database, or an empty list when DB or the DAO is
                // null.
                DB?.problemDao()?.getAllNoReport()?.map { it.toReportBean() } ?: listOf()
            } else {
                listOf()
            }
            // Example: 3 local items followed by a 10-row first page with a total of 25 compares
            // 10 against 25, not 13.
            localCount = problemsFlow.value.size
            //获取问题数据
            val result = it.await()
            if (result.code == 0) {
                // Each server page is appended after the local items.
                problemsFlow.value = problemsFlow.value + (result.data?.list ?: listOf())
                // Compares the server rows loaded so far with the server total.
                chooseLoadMored(problemsFlow.value.size - localCount, result.data?.total ?: 0)
            } else {
                toast(result.msg)
            }
            refreshed()
            // Clears the overlay and redraws it from the full list. Items without geometry are
            // skipped, and tapping a shape opens that problem's report drawer.
            if (problemStatus != 0) {
                getCacheMapView()?.let { cacheMapView ->
                    cacheMapView.clearGraphicsOverlay()
                    problemsFlow.value.forEach {
                        if (it.geometry != null) {
                            cacheMapView.addAreaGeometry(
                                it.geometry, it.id, it.problemName, status = problemStatus
                            ) {
                                cacheMapView.hostVM?.openProblemReportDrawer(problem = it)
                            }
                        }
                    }
                }
            }
            // Runs after every refresh, whether or not the request succeeded.
            getCacheMapView()?.moveToAllAreaExtent()
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // Does not reload local items; it only appends the next server page.
        listProblem(pageIndex, 10, problemStatus, true, UserInfo.uid ?: "") { _, it ->
            val result = it.await()
            if (result.code == 0) {
                problemsFlow.value = problemsFlow.value + (result.data?.list ?: listOf())
                chooseLoadMored(problemsFlow.value.size - localCount, result.data?.total ?: 0)
            } else {
                toast(result.msg)
            }
            // Redraws the entire overlay, not only the new page.
            if (problemStatus != 0) {
                getCacheMapView()?.let { cacheMapView ->
                    cacheMapView.clearGraphicsOverlay()
                    problemsFlow.value.forEach {
                        //添加病害绘制图层
                        if (it.geometry != null) {
                            cacheMapView.addAreaGeometry(
                                it.geometry, it.id, it.problemName, status = problemStatus
                            ) {
                                cacheMapView.hostVM?.openProblemReportDrawer(problem = it)
                            }
                        }
                    }
                }
            }
        }
    }
}
