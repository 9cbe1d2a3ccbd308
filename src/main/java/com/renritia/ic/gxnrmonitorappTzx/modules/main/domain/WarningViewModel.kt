package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyBottomState
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumnVm
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.listWarnings
import kotlinx.coroutines.flow.MutableStateFlow

class WarningViewModel
    (
    val hostVM: HostViewModel
) : RefreshLazyColumnVm() {
    var indexIndicator: Int = 0
    // Holds every page loaded so far for the current tab; the map markers are rebuilt from it.
    var warningFlow = MutableStateFlow<List<WarningBeen>>(emptyList())
    val bottomState = JcyBottomState()

    fun closeDrawer() {
        // Sets the shared bottom state's down flag to true rather than calling a method.
        bottomState.down.value = true
    }

    fun restLoad(index: Int) {
        this.indexIndicator = index
        // Clearing the list first stops the previous tab's rows from showing while the new tab
        // loads.
        warningFlow.value = emptyList()
        restLoad()
    }

    override fun onRefresh() {
        super.onRefresh()
        val status = when (indexIndicator) {
            0 -> "todo"
            1 -> "done"
            else -> ""
        }
        listWarnings(pageIndex, path = status) { deferred ->
            val netBeen = deferred.await()
            // A non-zero code clears the list and toasts the server message; a missing data list
            // or total counts as empty or 0.
            if (netBeen.code == 0) {
                warningFlow.value = netBeen.data?.list ?: emptyList()
                chooseLoadMored(warningFlow.value.size, netBeen.data?.total ?: 0)
                if (indexIndicator == 0)
                    hostVM.homeViewModel.warningNumber.value = netBeen.data?.total ?: 0
            } else {
                warningFlow.value = emptyList()
                netBeen.msg.toast()
            }
            // Runs after both success and failure, so the refresh always ends.
            refreshed()
            /**
             * map图标刷新
             */
            getCacheMapView()?.let { mapView ->
                mapView.clearGraphicsOverlay()
                // The last argument is true only for the first marker (i == 0); onLoadMore never
                // passes it.
                warningFlow.value.forEachIndexed { i, warningBeen ->
                    warningBeen.point?.let { point ->
                        mapView.addPictureMarker(
                            R.mipmap.map_icon_warning,
                            point.lng, point.lat, warningBeen.id, i == 0
                        ) {
                            mapView.hostVM?.openWarningDrawer(warningBeen)
                        }
                    }
                }
            }
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        val status = when (indexIndicator) {
            0 -> "todo"
            1 -> "done"
            else -> ""
        }
        listWarnings(pageIndex, path = status) { deferred ->
            val netBeen = deferred.await()
            if (netBeen.code == 0) {
                // New items are added after the old ones. With 20 items loaded, a page of 20 and a
                // total of 45, the call becomes chooseLoadMored(40, 45).
                warningFlow.value = warningFlow.value + (netBeen.data?.list ?: emptyList())
                chooseLoadMored(warningFlow.value.size, netBeen.data?.total ?: 0)
            } else {
                // On failure the loaded list stays as it was and only the message is shown. Unlike
                // onRefresh, this path never calls refreshed().
                netBeen.msg.toast()
            }
            /**
             * map图标刷新
             */
            getCacheMapView()?.let { mv ->
                mv.clearGraphicsOverlay()
                // The overlay is cleared and markers are redrawn for the whole list, not only the
                // new page.
                warningFlow.value.forEach { warningBeen ->
                    warningBeen.point?.let { point ->
                        mv.addPictureMarker(
                            R.mipmap.map_icon_warning,
                            point.lng, point.lat, warningBeen.id
                        ) {
                            mv.hostVM?.openWarningDrawer(warningBeen)
                        }
                    }
                }
            }
        }
    }


}
