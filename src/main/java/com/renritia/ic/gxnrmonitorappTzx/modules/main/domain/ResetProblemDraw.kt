/*
 * After a 400 ms delay, opens draw tools on the cached map view, if there is one; the first
 * callback restores the home default state.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import kotlinx.coroutines.delay

suspend fun resetProblemDraw(
    model: ProblemReportViewModel,
    hostVM: HostViewModel,
    context: Context
) {
    delay(400)
    getCacheMapView()?.showDrawTools({
        hostVM.homeViewModel.stateDefault()
    }) { geometry ->
        if (geometry.isNotBlank()) {
            model.reportBean.mapBean.geometryJson = geometry
        }
        hostVM.openProblemReportDrawerReset(
            context,
            model.reportBean,
            model.problemReportState
        )
    }
}
