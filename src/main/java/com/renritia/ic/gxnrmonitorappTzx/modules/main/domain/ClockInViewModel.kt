/*
 * Backs a paged clock-in list and, through companion state, draws patrol-scope polygons on the
 * cached map view and posts clock-ins. A refresh replaces clockInsFlow with the first page, while
 * load-more appends to it. Both hand the new size and the server total to chooseLoadMored. The
 * companion picks where scopes come from using the user's regionType: a region lookup for "4" or
 * "5", otherwise a location-based lookup once a fix exists. Either result goes to showPatrolscope,
 * which waits for the map overlay, caches beans by id and adds tappable colored polygons; clockIn
 * later updates a cached bean.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import android.graphics.Color
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.comm.toDateStr
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumnVm
import com.renritia.ic.gxnrmonitor.maplibrary.comm.toParsePolygon
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.listClockIn
import com.renritia.ic.gxnrmonitorappTzx.net.patrolscope
import com.renritia.ic.gxnrmonitorappTzx.net.postClockIn
import com.renritia.ic.gxnrmonitorappTzx.net.postPatrolscopeGeocoder
import com.renritia.ic.gxnrmonitorappTzx.service.LocationService
import cn.gov.prineza.dnr.jcy.jcycpplibrary.JcyBridge
import cn.gov.prineza.dnr.jcy.lib.security.sm4.SM4Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ClockInViewModel : RefreshLazyColumnVm() {

    /**
     * Index passed as the first argument of listClockIn on every refresh and load-more; it changes
     * only through restLoad(index).
     */
    var indexIndicator = 0

    var clockInsFlow: MutableStateFlow<List<PatrolscopeBean>> =
        MutableStateFlow(emptyList())


    /**
     * Empties the list before calling the base restLoad, so items loaded for the previous index
     * are dropped before reloading.
     */
    fun restLoad(index: Int) {
        indexIndicator = index
        clockInsFlow.value = emptyList()
        restLoad()
    }

    override fun onRefresh() {
        super.onRefresh()
        listClockIn(indexIndicator, pageIndex, regionType = regionType) {
            val res = it.await()
            if (res.code == 0) {
                // Replaces rather than appends. A null data or list gives an empty list, and the
                // total falls back to 0. For example, 20 loaded of a total of 45 passes 20 and 45
                // to chooseLoadMored.
                clockInsFlow.value = res.data?.list ?: emptyList()
                chooseLoadMored(clockInsFlow.value.size, res.data?.total ?: 0)
            } else {
                toast(res.msg)
            }
            // Runs on both the success and the error branch, so the refresh state ends even when
            // the server returns a nonzero code.
            refreshed()
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        listClockIn(indexIndicator, pageIndex, regionType = regionType) {
            val res = it.await()
            if (res.code == 0) {
                // Appends the next page, so the size passed on counts every loaded page, e.g. 20 +
                // 20 = 40 of 45.
                clockInsFlow.value += res.data?.list ?: emptyList()
                chooseLoadMored(clockInsFlow.value.size, res.data?.total ?: 0)
            } else {
                toast(res.msg)
            }
        }
    }

    companion object {
        var isShowallPatrolscope = false
        private var allPatrolscope = mutableMapOf<String, PatrolscopeBean>()

        /**
         * Shared by all instances: written from the user record by patrolscope and
         * patrolscopeGeocoder, and read by every list request.
         */
        var regionType = ""
        /**
         * Time of the last accepted geocoder call; calls within 5000 ms of it return early.
         */
        private var patrolscopeGeocoderLastTime = 0L
        /**
         * Holds the current drawing job, so a newer response cancels an older one that is still
         * waiting for the map.
         */
        private var patrolscopeJob: Job? = null
        fun patrolscope(
            context: Context,
            hostViewModel: HostViewModel,
            scope: CoroutineScope
        ) {
            regionType = UserInfo.instance.user(context).regionType
            if (regionType == "4" || regionType == "5") {
                getCacheMapView()?.clearScopePolygon()
                patrolscope(
                    context,
                    UserInfo.instance.user(context).regionId
                ) { patrolscopeBean ->
                    showPatrolscope(context, hostViewModel, scope, patrolscopeBean)
                }
            } else {
                // Other region types poll every 500 ms on the IO dispatcher until both coordinates
                // are nonzero, then call patrolscopeGeocoder, which acts only for types "0" to
                // "3".
                scope.launch(Dispatchers.IO) {
                    // wait until a location fix is available
                    delay(500)
                    while (LocationService.curLongitude == 0.0 || LocationService.curLatitude == 0.0) {
                        delay(500)
                    }
                    patrolscopeGeocoder(context, hostViewModel, scope)
                }
            }
        }

        fun patrolscopeGeocoder(
            context: Context,
            hostViewModel: HostViewModel,
            scope: CoroutineScope
        ) {
            val lastTime = System.currentTimeMillis()
            // For example, a call at 12000 ms after a mark of 9000 ms is dropped, while one at
            // 14000 ms passes and becomes the new mark. The mark is set before the type check, so
            // calls for other types also use up the window.
            if (lastTime - patrolscopeGeocoderLastTime < 5000) return
            patrolscopeGeocoderLastTime = lastTime
            regionType = UserInfo.instance.user(context).regionType
            if (regionType == "0" ||
                regionType == "1" ||
                regionType == "2" ||
                regionType == "3"
            ) {
                // Removes existing scope polygons before requesting new ones for the current
                // coordinates.
                getCacheMapView()?.clearScopePolygon()
                postPatrolscopeGeocoder(
                    context,
                    hashMapOf(
                        "lon" to LocationService.curLongitude,
                        "lat" to LocationService.curLatitude
                    )
                ) { patrolscopeBean ->
                    showPatrolscope(context, hostViewModel, scope, patrolscopeBean)
                }
            }
        }


        private fun showPatrolscope(
            context: Context,
            hostVm: HostViewModel,
            scope: CoroutineScope,
            it: NetBeen<List<PatrolscopeBean>>
        ) {
            patrolscopeJob?.cancel()
            patrolscopeJob = scope.launch(Dispatchers.IO) {
                // The answer can come before the map has loaded and made its overlays.
                while (getCacheMapView()?.mGraphicsScopeOverlay == null) delay(100)
                getCacheMapView()?.apply {
                    it.data?.forEach { pBean ->
                        pBean.id?.apply {
                            // Beans without an id are still drawn but not cached, so clockIn
                            // cannot update them afterwards.
                            allPatrolscope[this] = pBean
                        }
                        // geometry arrives SM4-CBC encrypted
                        val geometry = SM4Utils.getInstance().setSecretKey(
                            JcyBridge().hintPCode()
                        ).decryptDataCBC(pBean.geometry)
                        val polygon = geometry?.toParsePolygon()
                        addScopePolygon(
                            polygon,
                            pBean.id,
                            if (pBean.checkin == 1) {
                                Color.GREEN
                            } else {
                                Color.YELLOW
                            }
                        ) {
                            hostVm.openClockInDrawer(context, pBean)
                        }
                    }
                    // Set after the loop even when data is null or empty.
                    isShowallPatrolscope = true
                }
                // Clears the field only if it still refers to this coroutine, so a job launched
                // later is not forgotten.
                if (patrolscopeJob === coroutineContext[Job]) patrolscopeJob = null
            }
        }


        fun clockIn(
            context: Context,
            hostVM: HostViewModel,
            id: String
        ) {
            postClockIn(context, id) {
                hostVM.closeBottomDrawer()
                toast("打卡成功")
                // On success the list is refreshed if homeViewModel holds one, the polygon with
                // this id is updated on the map, and the cached bean gets checkin 1 and today's
                // date, so a later tap opens the drawer with current values.
                hostVM.homeViewModel.clockInViewModel?.onRefresh()
                getCacheMapView()?.clockInScopePolygon(id)
                allPatrolscope[id]?.apply {
                    this.checkin = 1
                    this.markDayTime =
                        System.currentTimeMillis().toDateStr("yyyy-MM-dd")
                }
            }
        }
    }
}
