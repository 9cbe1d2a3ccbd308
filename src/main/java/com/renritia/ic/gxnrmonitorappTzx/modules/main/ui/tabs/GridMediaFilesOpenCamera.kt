/*
 * Opens the camera library's capture screen for the current user, with a small map window embedded
 * over it, and adds the media file handed to the trailing callback to the problem report view
 * model. The map is shared through the SmallWindows singleton. The first time, a wrapper is built
 * around it, and the lambda passed to the constructor draws the report's area. On later opens, the
 * same map is detached from its old parent, cleared and redrawn with the current report's
 * geometry. The camera library's location and orientation updates are passed to the wrapped map.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renritia.ic.gxnrmonitor.cameralibrary.CameraMode
import com.renritia.ic.gxnrmonitor.cameralibrary.JcyIssueSDK
import com.renritia.ic.gxnrmonitor.cameralibrary.SmallWindowsAdapter
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.dp2px
import com.renritia.ic.gxnrmonitor.maplibrary.map.WrapperMapView
import com.renritia.ic.gxnrmonitor.maplibrary.map.addAreaGeometry
import com.renritia.ic.gxnrmonitor.maplibrary.map.clearAllAreaGraphics
import com.renritia.ic.gxnrmonitor.maplibrary.map.clearAllPolygonGraphics
import com.renritia.ic.gxnrmonitorappTzx.comm.SmallWindows
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemReportViewModel

class GridMediaFilesOpenCamera(private val context: Context,private val reportViewModel: ProblemReportViewModel):()->Unit {
    override fun invoke() {
        JcyIssueSDK.instance.openCamera(context, UserInfo.instance.user(context).username,
            CameraMode.Default, object : SmallWindowsAdapter {
                override fun initSmallWindowsView(root: FrameLayout) {
                    // No wrapper yet: create it, and draw the area only when the report geometry
                    // is not null or blank. Otherwise the else branch first removes the map view
                    // from its previous parent, because an Android view can have only one parent
                    // and the addView below would fail.
                    if (SmallWindows.instance.smallWindowsMapView == null) {
                        SmallWindows.instance.smallWindowsMapView =
                            WrapperMapView(SmallWindows.instance.smallMapView, false) {
                                if (!reportViewModel.reportBean.geometry.isNullOrBlank()) {
                                    addAreaGeometry(
                                        reportViewModel.reportBean.geometry,
                                        reportViewModel.reportBean.id,
                                        null, true, false, null
                                    )
                                }
                            }
                    } else {
                        (SmallWindows.instance.smallMapView?.parent as FrameLayout).removeView(
                            SmallWindows.instance.smallMapView
                        )
                        // Old area and polygon graphics are cleared, so only the current report's
                        // geometry is shown on the reused map.
                        SmallWindows.instance.smallWindowsMapView?.clearAllAreaGraphics()
                        SmallWindows.instance.smallWindowsMapView?.clearAllPolygonGraphics()
                        SmallWindows.instance.smallWindowsMapView?.addAreaGeometry(
                            reportViewModel.reportBean.geometry,
                            reportViewModel.reportBean.id,
                            null, true, false, null
                        )
                    }
                    // The map fills the root. Negative margins of 55 dp, converted to pixels by
                    // dp2px, stretch it past the root's top and bottom edges by that amount on
                    // each side.
                    val params =
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    params.topMargin = dp2px(context, -55f)
                    params.bottomMargin = dp2px(context, -55f)
                    root.addView(SmallWindows.instance.smallMapView,params)
                }

                // Forwards each position and heading update to the wrapped map; nothing happens
                // while no wrapper exists.
                override fun updateOrientation(latitude: Double, longitude: Double, orientation: Int) {
                    SmallWindows.instance.smallWindowsMapView?.showLocationAndOrientationOnMap(
                        latitude, longitude, orientation
                    )
                }

            }) { mediaFile ->
            reportViewModel.addMediaFile(mediaFile)
        }
    }
}
