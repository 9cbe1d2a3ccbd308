/*
 * Holds one warning and drives its detail actions: opening a device preview, jumping to its linked
 * problem, turning it into a problem report drawn on the map, and dismissing it on the server.
 * Each action reads from warningBeen, so that field must be set before any of them runs.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumnVm
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.noWarnings
import com.hikvision.open.app.ui.preview.HaTomPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *
 * Description:预警详情
 *
 */
class WarningDetailViewModel(
    var warningBeen: WarningBeen = WarningBeen()
) : RefreshLazyColumnVm() {


    /**
     * 设备详情
     */
    fun openHatomSDK(context: Context) {
        // A missing device id becomes an empty string, so the preview still opens when only the
        // point is known.
        val deviceId = warningBeen.deviceId ?: ""
        // The preview opens only when the warning has a point, since its longitude and latitude
        // are required.
        warningBeen.point?.let {
            HaTomPreviewActivity.intentPreview(
                context,
                deviceId, "",
                it.lng, it.lat,
                R.mipmap.map_icon_warning
            )
        }
    }

    /**
     * The problem drawer opens only when relevanceId is set; the drawer close, tab change and
     * problem reload happen in every case.
     */
    fun openProblem(context: Context, hostVM: HostViewModel) {
        hostVM.closeBottomDrawer()
        hostVM.tabIndex.value = 1
        hostVM.problemViewModel.restLoad()
        viewModelScope.launch {
            // Waits 600 ms after the drawer close and the tab switch before opening the report
            // drawer.
            delay(600)
            warningBeen.relevanceId?.let { hostVM.openProblemReportDrawerForId(context, it) }
        }
    }

    /**
     * 确认预警：在地图上绘制后上报问题
     */
    fun confirmWarning(hostVM: HostViewModel) {
        hostVM.closeBottomDrawer()
        viewModelScope.launch(Dispatchers.Main) {
            // Waits 400 ms on the main thread after the bottom drawer closes, then closes the
            // warning drawer.
            delay(400)
            hostVM.warningViewModel.closeDrawer()
            // Without a cached map view, the flow stops once the drawers are closed.
            getCacheMapView()?.let {
                it.showDrawTools(null) { geometry ->
                    val reportBean = ReportBean()
                    reportBean.apply {
                        mediaList = warningBeen.mediaList
                        // The new report carries the warning's media and uses the warning id as
                        // its relevanceId, linking the problem back to the warning.
                        relevanceId = warningBeen.id
                        merge()
                        hostVM.openProblemReportDrawerFromWarning(reportBean)
                    }
                }
            }
        }
    }

    /**
     * 消除预警
     */
    fun cancelWarning(context: Context, onSucceed: (NetBeen<AdduceBean>) -> Unit): String? {
         val warningId = warningBeen.id
        warningId?.let { id ->
            noWarnings(context, hashMapOf("id" to id), onSucceed)
        }
        // The id is returned even when it is null, and then no request is sent. Any result of the
        // request reaches the caller only through onSucceed.
        return warningId
    }
}
