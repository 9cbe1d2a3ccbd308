/*
 * Wraps an ArcGIS MapView. The constructor builds a map from two base layers, and when that map
 * finishes loading it creates the symbols, nine graphics overlays, a sketch editor and a tap
 * listener. It then calls onMapLoaded and, if autoSetMapLocation is set, starts location display.
 * Callers draw into the public overlays, register per-id tap callbacks in clickGeometryMap and
 * weak graphic references in the id maps, and pass each geometry to the statistics methods so
 * moveToAllGeoExtent can frame them. Location fixes and sketch changes reach this object through
 * the two listener interfaces it implements. The overlays stay null until loading completes, so
 * drawing must wait for onMapLoaded.
 */
package com.renritia.ic.gxnrmonitor.maplibrary.map

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedEvent
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.renritia.ic.gxnrmonitor.maplibrary.R
import com.renritia.ic.gxnrmonitor.maplibrary.comm.getTianDiTuCacheDir
import com.renritia.ic.gxnrmonitor.maplibrary.comm.scaleOfLevel
import com.renritia.ic.gxnrmonitor.maplibrary.tianditu.MyBasemapStyleEnum
import com.renritia.ic.gxnrmonitor.maplibrary.tianditu.TianDiTuLayerBuilder
import com.renritia.ic.gxnrmonitor.maplibrary.tianditu.TiandituUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * @Description: 地图相关配置及方法
 */
class WrapperMapView(
    var mMapView: MapView? = null,
    var autoSetMapLocation: Boolean = true,
    private val onMapLoaded: WrapperMapView.() -> Unit
) :
    LocationDisplay.LocationChangedListener,
    SketchGeometryChangedListener {

    /**
     * White, width-2 outline, set after the map loads. It also becomes the border of mFillSymbol.
     */
    private var mLineSymbol: SimpleLineSymbol? = null

    /**
     * Null until setMapLocationDisplay runs; zoomToLocation does nothing while it is null.
     */
    private var mLocationDisplay: LocationDisplay? = null
    private var mPointSymbol: SimpleMarkerSymbol? = null
    /**
     * The symbols and overlays below stay null until the map's done-loading callback runs
     * initMapSymbol and initMapOverlay.
     */
    var mFillSymbol: SimpleFillSymbol? = null
    var mGraphicsScopeOverlay: GraphicsOverlay? = null//图层--标段范围
    var mThematicDataOverlay: GraphicsOverlay? = null//专题数据图层
    var mBorderOverlay: GraphicsOverlay? = null//边框图层--在path范围内
    var mSketchEditor: SketchEditor? = null //画线
    /**
     * Created in initVars with spatial reference 4326 (WGS84).
     */
    var mGpsRoutePts: PointCollection? = null
    var mPolygonGraphicsOverlay: GraphicsOverlay? = null //图层--轮廓渲染
    var mAreaGraphicsOverlay: GraphicsOverlay? = null //图层--区域渲染
    var mPictureMarkerGraphicsOverlay: GraphicsOverlay? = null //图层--文字渲染
    var mOverlayPictureAngle: GraphicsOverlay? = null //图层--箭头渲染
    var mGpsRouteGraphics: GraphicsOverlay? = null
    var mLocationOverlay: GraphicsOverlay? = null

    /**
     * Both extents only grow by union; null means nothing has been recorded yet. clearCache does
     * not reset them.
     */
    var mAllPolygonExtent: Envelope? = null //所有图层范围
    var mDrawGeometryExtent: Envelope? = null//绘制的几何面矩形范围
    var mCurrentLocationPoint: Point? = null
    /**
     * Lets only the first location fix recenter the map in onLocationChanged.
     */
    private var isSetExtent: Boolean = false

    /**
     * Public solid symbol for route lines, width 3, available from construction on, unlike the
     * symbols built after loading.
     */
    val gpsRouteLine = SimpleLineSymbol(
        SimpleLineSymbol.Style.SOLID,
        Color.parseColor("#FF448C80"),
        3.0f
    )
    /**
     * initVars runs before initMap. With a null mMapView, initMap does nothing, so the rest of the
     * setup and onMapLoaded never run.
     */
    init {
        initVars()
        initMap()
    }

    private fun initVars() {
        mGpsRoutePts = PointCollection(SpatialReference.create(4326))
    }

    fun getArcGISMap(): MapView? {
        return mMapView
    }

    /**
     * The done-loading listener fires when loading finishes, whether or not it succeeded. Symbols
     * come before overlays, and both before onMapLoaded, so the callback can draw at once.
     * Location display starts last.
     */
    private fun initMap() = mMapView?.run {
        this.setAttributionTextVisible(false)
        initMapBasemap()
        // this.map is the map that initMapBasemap has just assigned; reading it before that call
        // would attach the listener to the old map.
        this.map.addDoneLoadingListener {
            initMapSymbol()
            initMapOverlay()
            initMapSketchEditor()
            setMapListener()
            onMapLoaded(this@WrapperMapView)
            if (autoSetMapLocation)
                setMapLocationDisplay()
        }
    }

    /**
     * 清除点击轮廓图层的选择
     */
    fun clearGraphicsSelection() {
        // Clears selection on five overlays; the thematic, border, route and location overlays
        // keep theirs.
        mAreaGraphicsOverlay?.clearSelection()
        mPolygonGraphicsOverlay?.clearSelection()
        mGraphicsScopeOverlay?.clearSelection()
        mOverlayPictureAngle?.clearSelection()
        mPictureMarkerGraphicsOverlay?.clearSelection()
    }

    /**
     * 地图点击 回调
     */
    fun setMapListener() = mMapView?.run {
        // Replaces the view's touch listener with a subclass of the default one, so the stock pan
        // and zoom gestures still work.
        setOnTouchListener(object :
            DefaultMapViewOnTouchListener(
                this.context,
                this
            ) {
            // A null event is reported as consumed without default handling. Any exception from
            // gesture handling is printed and also reported as consumed, so it never leaves the
            // view.
            override fun onTouch(view: View?, event: MotionEvent?) = try {
                event?.let {
                    super.onTouch(view, it)
                } ?: true
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }

            // Returning without calling super means a two-finger rotation never rotates the map.
            override fun onRotate(event: MotionEvent?, rotationAngle: Double): Boolean {
                return false
            }

            override fun onSingleTapConfirmed(v: MotionEvent): Boolean {
                val screenPoint = android.graphics.Point(
                    v.x.roundToInt(),
                    v.y.roundToInt()
                )
                // The old highlight is cleared before the identify runs, so at most the newly hit
                // graphic ends up selected.
                clearGraphicsSelection()
                // Tolerance of 10, all results rather than popups only, at most one graphic per
                // overlay. Only the first result and its first graphic are used.
                val identifyGraphic = identifyGraphicsOverlaysAsync(screenPoint, 10.0, false, 1)

                identifyGraphic.addDoneListener {
                    val result = identifyGraphic.get().getOrNull(0)
                    result?.let {
                        val graphic = it.graphics.getOrNull(0)
                        graphic?.let { g ->
                            g.isSelected = true
                            // The "id" attribute is the key into clickGeometryMap and must be a
                            // String, or the cast throws. An id with no registered callback just
                            // leaves the graphic selected.
                            if (g.attributes["id"] != null) {
                                clickGeometryMap[g.attributes["id"] as String]?.invoke()
                            } else {
                                // A graphic without an id loses its selection again, so only
                                // id-bearing graphics stay highlighted.
                                clearGraphicsSelection()
                            }
                        }
                    }
                }
                // Still returns the default tap handling result after starting the asynchronous
                // identify.
                return super.onSingleTapConfirmed(v)
            }
        })
    }

    /**
     * Sets the runtime API key, then adds layer types 11 and 12 in that order; the later one draws
     * above the first. Both layers share one cache directory.
     */
    private fun initMapBasemap() {

        mMapView?.run {
            //key加载底图
            ArcGISRuntimeEnvironment.setApiKey("YOUR_ARCGIS_API_KEY")
            val arcGISMap = ArcGISMap()
            val cachePath = this.context.getTianDiTuCacheDir()
            TianDiTuLayerBuilder()
                .setLayerType(11)
                .setCachePath(cachePath)
                .setToken("YOUR_TIANDITU_TOKEN")
                .build().apply {
                    arcGISMap.basemap.baseLayers.add(this)
                }
            TianDiTuLayerBuilder()
                .setLayerType(12)
                .setCachePath(cachePath)
                .setToken("YOUR_TIANDITU_TOKEN")
                .build().apply {
                    arcGISMap.basemap.baseLayers.add(this)
                }
            //设置地图最大比例尺
            arcGISMap.maxScale = arcGISMap.basemap.scaleOfLevel(19)
            this.map = arcGISMap
        }
    }

    /**
     * Colors come from resources. mLineSymbol must exist before the fill symbol, which uses it as
     * its outline.
     */
    private fun initMapSymbol() {
        mMapView?.run {
            mPointSymbol = SimpleMarkerSymbol(
                SimpleMarkerSymbol.Style.SQUARE,
                ContextCompat.getColor(this.context, R.color.symbol_point),
                10F
            )
            mLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 2f)
            mFillSymbol = SimpleFillSymbol(
                SimpleFillSymbol.Style.SOLID,
                ContextCompat.getColor(this.context, R.color.symbol_fill),
                mLineSymbol
            )
        }
    }

    /**
     * Overlays draw in collection order, with later ones on top. The location arrow overlay is
     * added last, so it covers everything, and route lines lie above the polygon, area and marker
     * overlays.
     */
    private fun initMapOverlay() = mMapView?.run {
        mGraphicsScopeOverlay = GraphicsOverlay()
        mThematicDataOverlay = GraphicsOverlay()
        mBorderOverlay = GraphicsOverlay()
        mGpsRouteGraphics = GraphicsOverlay()
        mPolygonGraphicsOverlay = GraphicsOverlay()
        mAreaGraphicsOverlay = GraphicsOverlay()
        mPictureMarkerGraphicsOverlay = GraphicsOverlay()
        mOverlayPictureAngle = GraphicsOverlay()
        mLocationOverlay = GraphicsOverlay()
        graphicsOverlays.add(mGraphicsScopeOverlay)
        graphicsOverlays.add(mThematicDataOverlay)
        graphicsOverlays.add(mBorderOverlay)
        graphicsOverlays.add(mPolygonGraphicsOverlay)
        graphicsOverlays.add(mAreaGraphicsOverlay)
        graphicsOverlays.add(mPictureMarkerGraphicsOverlay)
        graphicsOverlays.add(mOverlayPictureAngle)
        graphicsOverlays.add(mGpsRouteGraphics)
        graphicsOverlays.add(mLocationOverlay)
    }

    private fun initMapSketchEditor() = mMapView?.run {
        mSketchEditor = SketchEditor()
        // Attaches the editor to this view so sketches draw on this map.
        sketchEditor = mSketchEditor
    }

    /**
     * RECENTER pans the map back when the location nears the edge. Registering this object routes
     * each fix to onLocationChanged.
     */
    fun setMapLocationDisplay() {
        mMapView?.run {
            mLocationDisplay = locationDisplay
            mLocationDisplay?.run {
                autoPanMode = LocationDisplay.AutoPanMode.RECENTER
                setShowAccuracy(true)
                setShowLocation(true)
                startAsync()
                addDataSourceStatusChangedListener {
                    if (it.isStarted) return@addDataSourceStatusChangedListener
                    else it.error
                }
                addLocationChangedListener(this@WrapperMapView)
            }
        }
    }

    /**
     * Runs only once mLocationDisplay exists, and asks for both fine and coarse location.
     */
    fun zoomToLocation() = mLocationDisplay?.run {
        mMapView?.apply {
            XXPermissions.with(context)
                .permission(
                    listOf(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                )
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // Setting RECENTER again brings the map back to the current location. The
                        // display is started only if it is not already running.
                        autoPanMode = LocationDisplay.AutoPanMode.RECENTER
                        if (!isStarted)
                            startAsync()
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        // On a permanent denial the user is sent to the permission settings page;
                        // otherwise only a toast is shown.
                        if (never) {
                            Toast.makeText(context, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show()
                            XXPermissions.startPermissionActivity(context, permissions)
                        } else {
                            Toast.makeText(context, "获取权限失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }

    /**
     *地图缩小
     */
    fun mapZoomout() = mMapView?.run {
        // Doubling the scale denominator zooms out one step; for example, 1:10000 becomes 1:20000.
        setViewpointScaleAsync(mapScale * 2)
    }

    /**
     *地图放大
     */
    fun mapZoomin() = mMapView?.run {
        // Halving the denominator zooms in; for example, 1:10000 becomes 1:5000.
        setViewpointScaleAsync(mapScale * 0.5)
    }

    /**
     * 放大缩小
     */
    fun moveMap() = mMapView?.run {
        // The scale is saved before the nudge, so the delayed call restores the exact earlier
        // scale. For example, at 1:10000 the map moves to 1:9500, then back to 1:10000 after 200
        // ms.
        val mapScale = mapScale
        setViewpointScaleAsync(mapScale * 0.95)
        postDelayed({
            setViewpointScaleAsync(mapScale)
        }, 200)
    }

    /**
     *统计所有渲染图层范围
     */
    fun statisticsAllPolygonExtent(geometry: Geometry) {
        // Union of envelopes: extents (0,0)-(1,1) and (2,2)-(3,3) give (0,0)-(3,3).
        mAllPolygonExtent =
            if (mAllPolygonExtent == null) {
                geometry.extent
            } else {
                GeometryEngine.union(mAllPolygonExtent as Geometry, geometry.extent)
                    .extent
            }
    }

    /**
     *统计所有绘制几何面图层范围
     */
    fun statisticsAllDrawGeometryExtent(geometry: Geometry) {
        mDrawGeometryExtent =
            if (mDrawGeometryExtent == null) {
                geometry.extent
            } else {
                GeometryEngine.union(mDrawGeometryExtent as Geometry, geometry.extent)
                    .extent
            }
    }

    /**
     * 定位到地图几何位置
     */
    fun moveToAllGeoExtent() {
        // Prefers the drawn-geometry extent and falls back to the all-polygon extent; if both are
        // null nothing moves. After a fit with padding 125, the point at half width and 18/20 of
        // the height becomes the new center, which lifts the content. On a 1080x2400 screen that
        // point is (540, 2160). Integer division applies: a height of 2390 gives 119*18 = 2142.
        mDrawGeometryExtent?.let { geometry ->
            mMapView?.run {
                setViewpointGeometryAsync(geometry, 125.0)?.addDoneListener {
                    mMapView?.setViewpointCenterAsync(
                        mMapView?.screenToLocation(
                            android.graphics.Point(context.resources?.displayMetrics?.widthPixels?.div(2)!!,
                            context.resources?.displayMetrics?.heightPixels?.div(20)?.times(18)!!
                        )
                    ))

                }
            }
        } ?: kotlin.run {
            mAllPolygonExtent?.let { geometry ->
                mMapView?.run {
                    setViewpointGeometryAsync(geometry, 125.0)?.addDoneListener {
                        mMapView?.setViewpointCenterAsync(
                            mMapView?.screenToLocation(
                                android.graphics.Point(
                                    context.resources?.displayMetrics?.widthPixels?.div(2)!!,
                                    context.resources?.displayMetrics?.heightPixels?.div(
                                        20
                                    )?.times(18)!!
                                )
                            )
                        )

                    }
                }
            }
        }
    }

    /**
     * 根据选中的 id 定位到相应的几何图形位置
     * @param id 要定位到的几何图形的 id
     */
    fun moveToGeometryById(id: String?): Unit? = mMapView?.run {
        // Nothing happens for a null id, an unknown id, or a graphic whose weak reference has been
        // cleared. Without a map view the result is null; with one it is Unit.
        id?.let { geometryId ->
            // 从 id 与几何图形的 Map 中查找对应的几何图形
            areaGeometryMap[geometryId]?.get()?.let { graphic ->
                // 获取几何图形
                graphic.geometry?.let { polygonExtent ->
                    // 如果几何图形存在，移动到该范围并调整视角
                    moveToGeometry(polygonExtent, isMoveUp = true)
                }
            }
        }
        Unit
    }

    /**
     *地图移动到图层范围
     */
    fun moveToGeometry(
        extent: Geometry,
        padding: Double = 135.0,
        isMoveUp: Boolean = false
    ) = mMapView?.let {
        // 移动到矩形范围 UI线程
        it.post {
            // The move is posted to the view's thread. The recentre to 18/20 of the screen height
            // happens only when isMoveUp is true and the fit has finished.
            it.setViewpointGeometryAsync(extent, padding)?.addDoneListener {
                // The recenter point uses the same 18/20-height arithmetic as moveToAllGeoExtent.
                if (isMoveUp)
                    mMapView?.setViewpointCenterAsync(
                        mMapView?.screenToLocation(
                            android.graphics.Point(
                                it.context.resources?.displayMetrics?.widthPixels?.div(2)!!,
                                it.context.resources?.displayMetrics?.heightPixels?.div(
                                    20
                                )?.times(18)!!
                            )
                        )
                    )
            }
        }
    }

    /**
     * 地图定位 位置回调
     */
    override fun onLocationChanged(locationChangedEvent: LocationDisplay.LocationChangedEvent?) {
        mMapView?.run {
            val position = locationChangedEvent?.location?.position
            // Every fix updates mCurrentLocationPoint, which becomes null when the event carries
            // no location.
            mCurrentLocationPoint = position
            if (position != null && !isSetExtent) {
                // Only the first non-null fix centers the map at scale 1:4000. Later fixes leave
                // panning to the display's auto-pan mode.
                setViewpointCenterAsync(position, 4000.0)
                isSetExtent = true
            }
        }
    }

    /**
     * textGeometryMap and scopeGeometryMap are not cleared here.
     */
    fun clearCache(){
        clickGeometryMap.clear()
        areaGeometryMap.clear()
        angleGeometryMap.clear()
        polygonGeometryMap.clear()
        pictureMarkerMap.clear()
    }

    //缓存地图点击回调
    val clickGeometryMap = mutableMapOf<String, (() -> Unit)?>()
    //缓存区域渲染面信息 不缓存渲染绑定的 graphic
    val areaGeometryMap = mutableMapOf<String, WeakReference<Graphic?>>()
    /**
     * The weak references let a graphic be collected once nothing else holds it. get() then
     * returns null and lookups such as moveToGeometryById skip the entry.
     */
    val textGeometryMap = mutableMapOf<String, WeakReference<Graphic?>>()
    //缓存多边形渲染面信息 不缓存渲染绑定的 graphic
    val polygonGeometryMap = mutableMapOf<String, WeakReference<Graphic?>>()
    val scopeGeometryMap = mutableMapOf<String, WeakReference<Graphic?>>()
    //缓存箭头渲染信息 不缓存渲染绑定的 graphic
    val angleGeometryMap = mutableMapOf<String, WeakReference<Graphic?>>()
    //缓存图片渲染信息 不缓存渲染绑定的 graphic
    val pictureMarkerMap = mutableMapOf<String, WeakReference<Graphic?>>()

    var createGeometry: ((Int, Double, String, String) -> Unit)? = null

    fun toggleBaseMapLayer(basemapStyleEnum: MyBasemapStyleEnum){
        // Passes the map view and its context through; both are null when there is no map view.
        TiandituUtils.toggleBaseMapLayer(mMapView, style = basemapStyleEnum, context = mMapView?.context)
    }

    /**
     * Defaults to false, so sketch edits move nothing unless a caller turns it on.
     */
    var sketchCreationModeMoveMap = false
    override fun geometryChanged(event: SketchGeometryChangedEvent) {
        // The map is nudged through moveMap only while a polygon is being sketched and the flag is
        // set.
        if (mSketchEditor?.sketchCreationMode == SketchCreationMode.POLYGON && sketchCreationModeMoveMap) {
            moveMap()
        }
    }

    /**
     * 显示地图位置和方向
     *
     * @param x x坐标
     * @param y y坐标
     * @param azimuth 方位角
     */
    fun showLocationAndOrientationOnMap(x: Double, y: Double, azimuth: Int) =
        mLocationOverlay?.apply {
            // The result is the location overlay, or null before the map has loaded. x and y are
            // read as longitude and latitude in WGS84.
            mMapView?.run {
                try {
                    // 判断位置是否有效
                    if (abs(x) < 1e-6 || abs(y) < 1e-6) return@run
                    // 创建位置点对象
                    val mapPoint = Point(x, y, SpatialReferences.getWgs84())
                    // 如果没有位置和方向指示器，则创建一个新的指示器
                    if (graphics.size == 0) {
                        // The first call creates the arrow at index 0, 23.6 by 45, rotated by
                        // azimuth, and centers the map at 1:4000. Later calls only move and rotate
                        // that graphic, so the overlay must keep the arrow at index 0.
                        val symbol = PictureMarkerSymbol(
                            ContextCompat.getDrawable(
                                context,
                                R.mipmap.jcy_map_location_arrow
                            ) as BitmapDrawable
                        )
                        symbol.angle = azimuth.toFloat()
                        symbol.height = 45.0f
                        symbol.width = 23.6f
                        // 将指示器添加到地图上
                        graphics.add(0, Graphic(mapPoint, symbol))

                        setViewpointCenterAsync(Point(x, y), 4000.0)
                    } else {

                        graphics[0].geometry = mapPoint
                        // 方向
                        val sym1 = graphics[0].symbol as PictureMarkerSymbol
                        sym1.angle = azimuth.toFloat()
                        // The symbol is assigned back after its angle changes so the graphic shows
                        // the new direction. Exceptions, such as a drawable that is not a
                        // BitmapDrawable, are printed and swallowed.
                        graphics[0].symbol = sym1
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

}
