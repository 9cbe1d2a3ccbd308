/*
 * Opens the camera SDK for the current user with a floating small window that shows the report's
 * polygon on a map. Each captured media file is then filed under one of three report categories,
 * chosen by type. The map wrapper is kept in the SmallWindows singleton. The first call builds it;
 * later calls detach the shared map view, clear its graphics and redraw the polygon before the
 * view is added to the new window root.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout

import com.renritia.ic.gxnrmonitor.cameralibrary.CameraMode
import com.renritia.ic.gxnrmonitor.cameralibrary.JcyIssueSDK
import com.renritia.ic.gxnrmonitor.cameralibrary.SmallWindowsAdapter
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.dp2px
import com.renritia.ic.gxnrmonitor.maplibrary.comm.toParsePolygon
import com.renritia.ic.gxnrmonitor.maplibrary.map.WrapperMapView
import com.renritia.ic.gxnrmonitor.maplibrary.map.addProjectPolygon
import com.renritia.ic.gxnrmonitor.maplibrary.map.clearAllAreaGraphics
import com.renritia.ic.gxnrmonitor.maplibrary.map.clearAllPolygonGraphics
import com.renritia.ic.gxnrmonitorappTzx.comm.SmallWindows
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.AdduceReportViewModel

internal class OpenAdduceCamera(
    private val context: Context,
    private val reportViewModel: AdduceReportViewModel,
    private val type:String
):Function0<Unit> {
	override fun invoke() {
		// Captured files go to addMediaFileJJ, addMediaFileQJ or addMediaFileLYTZ for type "JJ",
		// "QJ" or "LYTZ"; any other type drops the file.
		JcyIssueSDK.instance.openCamera(
			context = context,
			username = UserInfo.instance.user(context).username,
			mode = CameraMode.Default,
			adapter = object : SmallWindowsAdapter {
				override fun initSmallWindowsView(root: FrameLayout) {
					//把地图视图放到浮窗上
					if (SmallWindows.instance.smallWindowsMapView == null) {
						SmallWindows.instance.smallWindowsMapView = WrapperMapView(SmallWindows.instance.smallMapView, false) {
							if (!reportViewModel.reportBean.geometry.isNullOrBlank()){
								val polygon = reportViewModel.reportBean.geometry?.toParsePolygon()
								// Polygon colour follows report status: -1, 1 or 3 draw red, 2 or
								// 4 draw blue, and any other value draws green. The same mapping
								// appears in the reuse branch below.
								addProjectPolygon(
									polygon,
									reportViewModel.reportBean.id,
									reportViewModel.reportBean.polygonCode,
									when (reportViewModel.reportBean.status) {
										-1, 1, 3 -> Color.RED
										2, 4 -> Color.BLUE
										else -> Color.GREEN
									},
									isZoom = true
								)
							}
						}
					} else {
						val parent = SmallWindows.instance.smallMapView?.parent as FrameLayout
						// An Android view may have only one parent, so the map view is removed
						// from its previous window before addView below attaches it to this root.
						parent.removeView(SmallWindows.instance.smallMapView)
						SmallWindows.instance.smallWindowsMapView?.clearAllAreaGraphics()
						SmallWindows.instance.smallWindowsMapView?.clearAllPolygonGraphics()
						SmallWindows.instance.smallWindowsMapView?.apply {
							
							val polygon = reportViewModel.reportBean.geometry?.toParsePolygon()
							
							this.addProjectPolygon(
								polygon,
								reportViewModel.reportBean.id,
								reportViewModel.reportBean.polygonCode,
								when (reportViewModel.reportBean.status) {
									-1, 1, 3 -> Color.RED
									2, 4 -> Color.BLUE
									else -> Color.GREEN
								},
								isZoom = true
							)
						}
					}
					//将地图视图添加到屏幕上
					val params = FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT
					)
					// Negative margins make the map extend 55 dp beyond the root at the top and
					// bottom.
					params.topMargin = dp2px(context, -55f)
					params.bottomMargin = dp2px(context, -55f)
					root.addView(SmallWindows.instance.smallMapView, params)
				}
				
				//设置更新地图定位方法
				override fun updateOrientation(
					point: Double,
					rotation: Double,
					orientation: Int
				) {
					// Location updates go to the cached wrapper; if none exists yet, the call is
					// skipped.
					SmallWindows.instance.smallWindowsMapView?.showLocationAndOrientationOnMap(point, rotation, orientation)
				}
			}
		) { mediaFile ->
			when(type) {
				"JJ" -> reportViewModel.addMediaFileJJ(mediaFile)
				"QJ" -> reportViewModel.addMediaFileQJ(mediaFile)
				"LYTZ" -> reportViewModel.addMediaFileLYTZ(mediaFile)
			}
		}
	}
}
