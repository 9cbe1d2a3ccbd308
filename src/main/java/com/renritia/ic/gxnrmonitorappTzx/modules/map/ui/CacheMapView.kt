package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.drake.tooltip.toast
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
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
import com.esri.arcgisruntime.symbology.TextSymbol
import com.renritia.ic.gxnrmonitor.corelibrary.comm.areaString
import com.renritia.ic.gxnrmonitor.maplibrary.comm.formatScaleTo2
import com.renritia.ic.gxnrmonitor.maplibrary.comm.getTianDiTuCacheDir
import com.renritia.ic.gxnrmonitor.maplibrary.comm.scaleOfLevel
import com.renritia.ic.gxnrmonitor.corelibrary.comm.md5
import com.renritia.ic.gxnrmonitor.corelibrary.comm.requestPermissions
import com.renritia.ic.gxnrmonitor.maplibrary.comm.dip2px
import com.renritia.ic.gxnrmonitor.maplibrary.tianditu.TianDiTuLayerBuilder
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.databinding.ViewMapBinding
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ClockInViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.MainActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.PatrolPathDetailInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.CloudQueryState
import com.hjq.permissions.XXPermissions
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Implements the location listener so the first GPS fix can centre the map once; the optional
 * scope callback receives this instance after the map finishes loading.
 */
class CacheMapView(
        val hostVM: HostViewModel? = null,
        var binding: ViewMapBinding,
        private val scope: ((cacheMapView: CacheMapView) -> Unit)? = null) : SketchGeometryChangedListener, LocationDisplay.LocationChangedListener {
    /**
     * Created in init and moved between layouts by mergeView, so one MapView and its map state
     * survive a change of binding.
     */
    var mMapView: MapView? = null
    private var mFillSymbol: SimpleFillSymbol? = null
    private var mLocationDisplay: LocationDisplay? = null
    private var mSketchEditor: SketchEditor? = null
    private var mLineSymbol: SimpleLineSymbol? = null
    private var mPointSymbol: SimpleMarkerSymbol? = null

    /**
     * Holds area graphics, project polygons and picture markers; their label graphics are kept
     * apart in mGraphicsTxtOverlay.
     */
    private var mGraphicsOverlay: GraphicsOverlay? = null
    private var mOverlayPictureAngle: GraphicsOverlay? = null
    var mGraphicsTxtOverlay: GraphicsOverlay? = null
    var mGraphicsScopeOverlay: GraphicsOverlay? = null
    private var areaGraphics: GraphicsOverlay? = null

    /**
     * MD5 of the JSON of the last sketch finished with the drawing-finish button.
     */
    private var lastSketchGeometryMd5: String? = null
    /**
     * One-shot callback: the close button invokes it and then clears it, so it fires at most once
     * per showDrawTools call.
     */
    private var drawClose: (() -> Unit)? = null
    private var createGeometry: ((geometryJson: String) -> Unit)? = null
    /**
     * Union of the extents of the area graphics added or re-shown; moveToAllAreaExtent fits the
     * view to it.
     */
    private var mDrawGeometryExtent: Envelope? = null
    /**
     * Union of the extents of project and scope polygons; moveToAllPolygonExtent fits the view to
     * it.
     */
    private var mAllPolygonExtent: Envelope? = null

    /**
     * Graphics added from a finished sketch; clearCurrentGraphic removes exactly these from their
     * overlays.
     */
    var currentGeometryGraphic: Graphic? = null
    var currentTxtGraphic: Graphic? = null

    var mGpsRouteGraphics: GraphicsOverlay? = null
    private val gpsRouteLine: SimpleLineSymbol = SimpleLineSymbol(
            SimpleLineSymbol.Style.SOLID,
            Color.parseColor("#FF448C80"),
            3f
    )
    /**
     * Route vertices in WGS 84 (4326); replaced with a fresh collection by clearGpsRoutePts.
     */
    private var mGpsRoutePts: PointCollection? = null
    private var mCurrentLocationPoint: Point? = null
    /**
     * Once true, later location fixes no longer recentre the map.
     */
    private var isSetExtent = false

    /**
     * Click callbacks by id, shared by area, label, project, scope, angle and marker graphics; a
     * later add under the same id replaces the callback.
     */
    private val clickGeometryMap = mutableMapOf<String, (() -> Unit)?>()
    /**
     * Weak references only, so a lookup yields null once the graphic is no longer strongly
     * referenced anywhere else; every caller therefore goes through get() with a null check.
     */
    private val geometryMap = ConcurrentHashMap<String, WeakReference<Graphic?>>()
    private val txtGeometryMap = ConcurrentHashMap<String, WeakReference<Graphic?>>()
    private val scopeGeometryMap = mutableMapOf<String, WeakReference<Graphic?>>()
    private val angleGeometryMap = ConcurrentHashMap<String, WeakReference<Graphic?>>()

    /**
     * The MapView must exist before initMap runs, because initMap sets the map on it and registers
     * the done-loading listener.
     */
    init {
        mMapView = MapView(binding.root.context)
        initFlows()
        initVars()
        initMap()
    }

    /**
     * Reparents the shared MapView into a new binding's frame and wires that binding's buttons;
     * the toolbar listeners are set only here, so a binding works only after it has been merged.
     */
    fun mergeView(newBinding: ViewMapBinding) = mMapView?.let {
        this.binding = newBinding
        // Clears every child of the old parent so the view can be attached again; adding a view
        // that still has a parent throws.
        it.parent?.let { parent -> (parent as ViewGroup).removeAllViews() }
        binding.mapViewFrame.addView(it, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))
        setToolsBarListener()
    }

    private fun initVars() {
        // Starts an empty route collection so addGpsRoutePts can append without a null check on
        // the first point.
        mGpsRoutePts = PointCollection(
                SpatialReference.create(
                        4326
                )
        )
    }

    private fun initMap() = mMapView?.let {
        it.setAttributionTextVisible(false)
        initMapBasemap()
        // These steps need a loaded map, so they run in this order only after loading; scope runs
        // last, when overlays and the sketch editor exist.
        it.map.addDoneLoadingListener {
            initMapSymbol()
            initMapOverlay()
            initMapSketchEditor()
            setMapListener()
            setMapLocationDisplay();
            scope?.invoke(this)
        }
    }

    /**
     * Deselects in every overlay except the area and GPS route overlays, which never hold
     * selectable id graphics.
     */
    fun clearGraphicsSelection() {
        mGraphicsOverlay?.clearSelection()
        mGraphicsTxtOverlay?.clearSelection()
        mGraphicsScopeOverlay?.clearSelection()
        mOverlayPictureAngle?.clearSelection()
    }

    private fun setMapListener() = mMapView?.let {
        // Reinstalled by clearSketch after each sketch, since starting the sketch editor can take
        // over touch handling.
        it.setOnTouchListener(object : DefaultMapViewOnTouchListener(it.context, mMapView) {
            override fun onSingleTapConfirmed(v: MotionEvent): Boolean {
                val point = android.graphics.Point(v.x.roundToInt(), v.y.roundToInt())
                // Old selection is cleared before the asynchronous identify, so a tap on empty map
                // leaves nothing selected.
                clearGraphicsSelection()
                // Tolerance of 10, no popups-only filter, and at most one graphic per overlay.
                val future = mMapView.identifyGraphicsOverlaysAsync(point, 10.0, false, 1)
                future.addDoneListener {
                    // Only the first overlay result and its first graphic are used; for example,
                    // when a label and a polygon overlap, the hit from the first matching overlay
                    // wins.
                    val mutableList = future.get()
                    val result = if (mutableList.isNotEmpty()) mutableList[0] else null

                    if (result != null && result.graphics.size > 0) {
                        val item = result.graphics[0]
                        item.isSelected = true
                        // A hit with an "id" stays selected and fires its callback from
                        // clickGeometryMap; a hit without an id is deselected again, which leaves
                        // nothing selected.
                        if (item.attributes["id"] != null) {
                            val id = item.attributes["id"] as String
                            val clickGeometry = clickGeometryMap[id]
                            clickGeometry?.invoke()
                        } else {
                            clearGraphicsSelection()
                        }
                    }
                }
                // Returns the default handling so the map keeps its normal tap behaviour alongside
                // the identify.
                return super.onSingleTapConfirmed(v)
            }
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                try {
                    // Seed the listener's last down event when it has none yet
                    val lastDownEventField = DefaultMapViewOnTouchListener::class.java.getDeclaredField("mLastDownEvent");
                    lastDownEventField.isAccessible = true
                    if (lastDownEventField.get(this) == null) {
                        lastDownEventField.set(this, event)
                    }
                    // A null event is consumed without reaching the default handler.
                    return event?.let {
                        return super.onTouch(view, event)
                    } ?: true
                } catch (e: Exception) {
                }
                // Any exception raised while reading or setting the field, or while handling the
                // event, ends here and the event counts as consumed.
                return true
            }
            // Returning false here disables the two-finger rotation gesture.
            override fun onRotate(event: MotionEvent?, rotationAngle: Double): Boolean = false
        })
    }

    /**
     * Each button acts on the fields of this instance, so these listeners stay valid across later
     * mergeView calls only because they are set again there.
     */
    private fun setToolsBarListener() = binding.let { bt ->
        bt.mapCloud.setOnClickListener { v: View ->
            if (!XXPermissions.isGranted(v.context, listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ))) {
                // Location permission is requested before the cloud-query drawer opens, and the
                // drawer opens only when every requested permission is granted.
                requestPermissions(v.context, listOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ), onGranted = { _, allGranted ->
                    if (allGranted) {
                        hostVM?.openCloudQueryDrawer()
                    }
                })
            } else {
                hostVM?.openCloudQueryDrawer()
            }
        }
        bt.mapLayer.setOnClickListener { v: View ->
            hostVM?.openMapLayerDrawer()
        }
        bt.mapLocation.setOnClickListener { v: View ->

            hostVM?.let {
                // Runs before the permission check, so the geocoder is started even when
                // permission is then refused.
                ClockInViewModel.patrolscopeGeocoder(
                    v.context,
                    hostViewModel = it,
                    scope = it.viewModelScope
                )
            }

            if (!XXPermissions.isGranted(v.context, listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ))) {
                // Same permission gate as the cloud button; zoomToLocation runs only once all
                // three permissions are granted.
                requestPermissions(v.context, listOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ), onGranted = { _, allGranted ->
                    if (allGranted) {
                        zoomToLocation()
                    }
                })
            } else {
                zoomToLocation()
            }
        }
        bt.mapZoomIn.setOnClickListener { v: View ->
            mapZoomin()
        }
        bt.mapZoomOut.setOnClickListener { v: View ->
            mapZoomout()
        }
        // The two draw modes exclude each other: the selected flag moves to the pressed button
        // before the sketch editor restarts in that mode.
        bt.freehandPolygon.setOnClickListener { v: View ->
            binding.pointPolygon.isSelected = false
            binding.freehandPolygon.isSelected = true
            createModeFreehandPolygon()
        }
        bt.pointPolygon.setOnClickListener { v: View ->
            binding.freehandPolygon.isSelected = false
            binding.pointPolygon.isSelected = true
            createModePolygon()
        }
        bt.drawingFinish.setOnClickListener { v: View ->
            if (mSketchEditor?.geometry == null || mSketchEditor?.geometry?.isEmpty == true) {
                // Empty or missing sketch: the user is told to draw first and nothing is saved.
                toast("请绘制图斑")
                return@setOnClickListener
            }
            // Sketch present but not yet a valid polygon: the user is told to select at least
            // three points.
            if (mSketchEditor?.isSketchValid == false) {
                toast("至少选择三个点")
                return@setOnClickListener
            }
            mSketchEditor?.geometry?.let {
                // toJson returning null becomes an empty string, so md5 and the callback still get
                // a value.
                val json = it.toJson() ?: ""
                lastSketchGeometryMd5 = md5(json)
                // The callback runs before stopAndArea, so it receives the JSON directly; the
                // mapBean area and geometry fields are written afterwards, inside addAreaGeometry.
                createGeometry?.invoke(json)
                // Keeps the finished sketch on the map as the current editor graphic and stops the
                // editor.
                stopAndArea()
            }
        }
        bt.drawingClose.setOnClickListener { v: View ->
            mSketchEditor?.stop()
            // Cleared after the call so a second press does not repeat the callback.
            drawClose?.invoke()
            drawClose = null
            // Makes sure the cloud query ends when drawing is cancelled.
            if (hostVM?.cloudQueryViewModel?.cloudQueryStateFlow?.value != CloudQueryState.End) {
                hostVM?.cloudQueryViewModel?.cloudQueryStateFlow?.value = CloudQueryState.End
            }
            // Also clears the sketch and, by default, removes any graphic kept from an earlier
            // finish.
            showMapTools()
        }
        // Clears only the shape; the editor stays in its current creation mode.
        bt.clearPolygon.setOnClickListener { v: View -> mSketchEditor?.clearGeometry() }
    }

    /**
     * INVISIBLE rather than GONE, so the hidden buttons keep their space in the layout.
     */
    fun closeToolsBar() {
        binding.mapCloud.visibility = View.INVISIBLE
        binding.mapLayer.visibility = View.INVISIBLE
    }

    private fun initMapBasemap(): Unit? = mMapView?.let {
        // The key is set on the runtime environment before the map and layers are created.
        ArcGISRuntimeEnvironment.setApiKey("YOUR_ARCGIS_API_KEY")
        val map = ArcGISMap()
        val cacheDir = it.context.getTianDiTuCacheDir()
        // Two tiled layers of different types share one cache directory, and the second layer
        // added draws above the first.
        map.basemap.baseLayers.add(
            TianDiTuLayerBuilder()
                .setLayerType(11)
                .setCachePath(cacheDir)
                .setToken("YOUR_TIANDITU_TOKEN")
                .build()
        )
        map.basemap.baseLayers.add(
            TianDiTuLayerBuilder()
                .setLayerType(12)
                .setCachePath(cacheDir)
                .setToken("YOUR_TIANDITU_TOKEN")
                .build()
        )
        // The map cannot be zoomed in beyond the scale of tile level 19.
        map.maxScale = map.basemap.scaleOfLevel(19)
        // Setting the map here is what starts loading; the listener in initMap fires once loading
        // is done.
        it.map = map
    }

    /**
     * Shared default symbols: mFillSymbol styles every area polygon, while project and scope
     * polygons get their own symbols.
     */
    private fun initMapSymbol() {
        mPointSymbol = SimpleMarkerSymbol(
            SimpleMarkerSymbol.Style.SQUARE,
            binding.root.context.getColor(R.color.symbol_point),
            10f
        );
        mLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 2f);
        mFillSymbol = SimpleFillSymbol(
            SimpleFillSymbol.Style.SOLID,
            ContextCompat.getColor(binding.root.context, R.color.symbol_fill),
            mLineSymbol
        )
    }

    /**
     * Overlays are drawn in list order, so the area overlay is lowest and the GPS route draws
     * above all other graphics.
     */
    private fun initMapOverlay(): Boolean? = mMapView?.let {
        mGraphicsScopeOverlay = GraphicsOverlay()
        areaGraphics = GraphicsOverlay()
        mGpsRouteGraphics = GraphicsOverlay()
        mGraphicsOverlay = GraphicsOverlay()
        mGraphicsTxtOverlay = GraphicsOverlay()
        mOverlayPictureAngle = GraphicsOverlay()
        it.graphicsOverlays.add(areaGraphics)
        it.graphicsOverlays.add(mGraphicsScopeOverlay)
        it.graphicsOverlays.add(mGraphicsOverlay)
        it.graphicsOverlays.add(mGraphicsTxtOverlay)
        it.graphicsOverlays.add(mOverlayPictureAngle)
        it.graphicsOverlays.add(mGpsRouteGraphics)
    }

    /**
     * One editor is attached to the MapView; the creation mode methods start it and stopAndArea or
     * clearSketch stop it.
     */
    private fun initMapSketchEditor(): Unit? = mMapView?.let {
        mSketchEditor = SketchEditor()
        it.sketchEditor = mSketchEditor
    }

    private fun setMapLocationDisplay() {
        mMapView?.let {
            mLocationDisplay = it.locationDisplay
            mLocationDisplay?.let { display ->
                display.autoPanMode = LocationDisplay.AutoPanMode.RECENTER
                display.isShowAccuracy = false
                display.isShowLocation = true
                // Starts the data source at once; failures surface through the status listener
                // below.
                display.startAsync()
                display.addDataSourceStatusChangedListener { dataSourceStatusChangedEvent ->
                    if (dataSourceStatusChangedEvent.isStarted) {
                        // Start events are ignored; a stop event carrying an error shows that
                        // error's message as a toast.
                        return@addDataSourceStatusChangedListener
                    }
                    val error = dataSourceStatusChangedEvent.error
                    error?.message?.let { toast(it) }
                }
                // Feeds onLocationChanged, which centres the map on the first fix.
                display.addLocationChangedListener(this)
            }
        }
    }

    /**
     * Does nothing until setMapLocationDisplay has run; then asks the host activity, when it is
     * MainActivity, to start locating, restores recentring and restarts the display if it has
     * stopped.
     */
    fun zoomToLocation() = mLocationDisplay?.let {
        mMapView?.let {
            if (mMapView?.context is MainActivity) {
                (mMapView?.context as MainActivity).startLocation()
            }
        }
        // Panning by the user drops the auto-pan mode, so it is set again on every call.
        it.autoPanMode = LocationDisplay.AutoPanMode.RECENTER
        if (!it.isStarted) {
            it.startAsync()
        }
    }

    /**
     * Doubling the scale denominator zooms out one step, for example 1:10000 to 1:20000; zoom in
     * halves it to 1:5000.
     */
    private fun mapZoomout() = mMapView?.setViewpointScaleAsync(2 * mMapView!!.mapScale)
    private fun mapZoomin() = mMapView?.setViewpointScaleAsync(0.5 * mMapView!!.mapScale)

    /**
     * Always clears the sketch first; the toolbar swap happens only when the draw tools are
     * showing, so a second call changes nothing more.
     */
    fun showMapTools(isClearCurrentGraphic: Boolean = true) {
        clearSketch(isClearCurrentGraphic)
        if (binding.drawTools.visibility == View.VISIBLE) {
            binding.drawTools.visibility = View.GONE
            binding.mapTools.visibility = View.VISIBLE
            binding.freehandPolygon.isSelected = false
            binding.pointPolygon.isSelected = false
        }
    }

    /**
     * Stores the close and create callbacks used by the toolbar, then swaps the map toolbar for
     * the drawing toolbar; drawing itself begins when a mode button is pressed.
     */
    fun showDrawTools(drawClose: (() -> Unit)?, onCreateGeometry: (geometryJson: String) -> Unit) {
        this.drawClose = drawClose
        this.createGeometry = onCreateGeometry
        binding.mapTools.visibility = View.GONE
        binding.drawTools.visibility = View.VISIBLE
    }

    fun createModeFreehandPolygon() = mSketchEditor?.start(SketchCreationMode.FREEHAND_POLYGON)
    fun createModePolygon() = mSketchEditor?.start(SketchCreationMode.POLYGON)
    /**
     * The can-checks make these calls no-ops when the history has nothing to redo or undo.
     */
    private fun redo() = mSketchEditor?.apply {
        if (canRedo()) {
            redo()
        }
    }
    private fun undo() = mSketchEditor?.apply {
        if (canUndo()) {
            undo()
        }
    }

    /**
     * Reached only after the finish button has checked the sketch; the sketch becomes an editor
     * graphic with a blank id, then the view moves to it and the editor stops.
     */
    private fun stopAndArea() = mSketchEditor?.apply {
        if (isSketchValid) {
            addAreaGeometry(geometry, onClickGeometry = null, isEditor =  true, isViewpoint = true, isMoveUp = true)
            stop()
        }
    }

    /**
     * Centred text with a half-width white halo, so labels stay readable over imagery.
     */
    private fun getTextSymbol(text: String?, textSize: Float): TextSymbol {
        val textSymbol = TextSymbol(
                textSize,
                text,
                binding.root.context.getColor(R.color.symbol_text),
                TextSymbol.HorizontalAlignment.CENTER,
                TextSymbol.VerticalAlignment.MIDDLE
        )
        textSymbol.haloWidth = 0.5f
        textSymbol.haloColor = Color.WHITE
        return textSymbol
    }

    /**
     * Changes the shape of an existing graphic in place; an unknown id or an expired weak
     * reference does nothing, and the extent unions are not updated.
     */
    fun replaceGeometry(geometryId: String?, showTag: String?, geometryJson: String?) {
        if (geometryId == null || geometryJson == null || geometryId.isBlank() || geometryJson.isBlank()) {
            return
        }
        geometryMap[geometryId]?.get()?.run {
            // Inside apply, geometry = this assigns the parsed geometry to the outer graphic,
            // because a Geometry has no geometry property.
            Geometry.fromJson(geometryJson).apply {
                geometry = this
                txtGeometryMap[geometryId]?.get()?.run {
                    // extent resolves to the new geometry's envelope, so the label moves to the
                    // centre of the new shape and takes the new tag.
                    geometry = extent?.center
                    symbol = getTextSymbol((showTag ?: ""), 10f)
                }
            }
        }
    }

    /**
     * Adds an area from JSON, or, when the id is already known, re-shows the existing graphic and
     * its label instead of adding a duplicate.
     */
    fun addAreaGeometry(
            geometryJson: String? = null,
            id: String? = "",
            showTag: String? = null,
            isViewpoint: Boolean = false,
            isMoveUp: Boolean = false,
            status: Int = 0,
            onClickGeometry: (() -> Unit)? = null
    ) {
        // The re-show path still unions the extent, relabels with showTag or else the id, and
        // replaces the click callback.
        if (!id.isNullOrEmpty() && geometryMap[id] != null) {
            Geometry.fromJson(geometryJson).also {
                statisticsAllDrawGeometryExtent(it)
            }
            geometryMap[id]?.get()?.run {
                isVisible = true
            }
            txtGeometryMap[id]?.get()?.run {
                isVisible = true
                symbol = getTextSymbol((showTag ?: id), 10f)
            }
            clickGeometryMap[id] = onClickGeometry
        } else {
            // A new area needs JSON; a blank string adds nothing.
            if (geometryJson == null || geometryJson.isBlank()) {
                return
            }
            // isEditor is false, so this area counts toward the area extent and does not become
            // the current editor graphic.
            addAreaGeometry(Geometry.fromJson(geometryJson), id, showTag, false, isViewpoint, isMoveUp, status, onClickGeometry)
        }
    }

    /**
     * Builds the area graphic and its label; an id of null skips all id bookkeeping, while any
     * other value, blank included, is written to the attributes and maps.
     */
    private fun addAreaGeometry(drawGeometry: Geometry?, id: String? = "", showTag: String? = null,
                                isEditor: Boolean = false, isViewpoint: Boolean = false, isMoveUp: Boolean = false,
                                status: Int = 0, onClickGeometry: (() -> Unit)? = null){
        if (drawGeometry == null) return

        // Editor graphics are left out of the area extent, so moveToAllAreaExtent frames only the
        // areas added by id.
        if (!isEditor){
            statisticsAllDrawGeometryExtent(drawGeometry)
        }

        // Taken from the unprojected geometry, so the label sits in the same coordinate system as
        // the graphic.
        val point: Point? = drawGeometry.extent?.center

        // The projection in spatial reference 4524 is used only to measure area; the graphic keeps
        // the original geometry, and if projection returns null nothing is added.
        GeometryEngine.project(drawGeometry, SpatialReference.create(4524))?.let {
            val graphic = Graphic(drawGeometry)
            val g1 = graphic.geometry

            var areaStr = ""
            // Only polygons get the fill symbol and an area value; for any other geometry type
            // areaStr stays empty.
            if (g1.geometryType == GeometryType.POLYGON) {
                graphic.symbol = mFillSymbol
                // abs keeps the area positive whatever the ring orientation, before formatting
                // with formatScaleTo2.
                areaStr = abs(GeometryEngine.area(it as Polygon?)).formatScaleTo2().toString()
                hostVM?.mapViewModel?.mapBean?.value?.run {
                    yswtfwmj = areaStr
                }
                // Keeps the drawn area and its JSON in the shared map bean for other screens.
                hostVM?.mapViewModel?.mapBean?.value?.geometryJson = graphic.geometry.toJson()
            }

            mGraphicsOverlay?.let { overlay ->
                try {
                    val graphics = overlay.graphics
                    // The callback and weak reference are stored only when an id is given, so a
                    // null-id area cannot be tapped or found later.
                    id?.also {
                        graphic.attributes["id"] = it
                        graphic.attributes["type"] = "AreaGeometry"
                        graphic.attributes["status"] = status
                        clickGeometryMap[it] = onClickGeometry
                        geometryMap[it] = WeakReference(graphic)
                    }
                    if (isEditor) {
                        currentGeometryGraphic = graphic
                    }

                    // Added last, after the attributes are set, so an identify never finds this
                    // graphic without its id.
                    graphics.add(graphic)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            mGraphicsTxtOverlay?.let { overlay ->
                point?.let {
                    try {
                        val graphicsTxt = overlay.graphics
                        // A blank id shows the area as text at 15; otherwise the tag, or the id
                        // when there is no tag, at 10.
                        Graphic(point, if (id.isNullOrBlank()) getTextSymbol(areaString(areaStr.toDouble()), 15f) else getTextSymbol(showTag ?: id, 10f)).also { gT ->
                            id?.also { i ->
                                gT.attributes["id"] = i
                                gT.attributes["type"] = "AreaTxtGeometry"
                                gT.attributes["status"] = status
                                clickGeometryMap[i] = onClickGeometry
                                txtGeometryMap[i] = WeakReference(gT)
                            }
                            // Kept so clearCurrentGraphic can remove the label together with its
                            // polygon.
                            if (isEditor) {
                                currentTxtGraphic = gT
                            }
                            graphicsTxt.add(gT)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Moves only after both graphics are added; isMoveUp shifts the shape toward the top
            // of the screen.
            if (isViewpoint) {
                moveToGeometry(drawGeometry, isMoveUp)
            }
        }
    }

    /**
     * Hides or shows the area and label overlays as a whole without touching each graphic's own
     * visibility flag.
     */
    fun graphicsOverlayVisible(isVisible: Boolean) {
        mGraphicsOverlay?.run {
            this.isVisible = isVisible
        }
        mGraphicsTxtOverlay?.run {
            this.isVisible = isVisible
        }
    }

    /**
     * Adds an outline-only project polygon plus a label graphic, both to mGraphicsOverlay; a known
     * id only restyles and re-shows its graphics.
     */
    fun addProjectPolygon(
            polygon: Polygon?,
            id: String?,
            showTag: String? = null,
            status: Int = 0,
            color: Int = Color.rgb(225, 25, 25),
            onClickGeometry: (() -> Unit)? = null
    ): Unit? = mGraphicsOverlay?.run {
        // A null polygon skips the whole block; any non-null one extends the polygon extent, even
        // on the re-show path.
        polygon?.run {
            this
        }?.also {
            statisticsAllPolygonExtent(it)
        }?.let { po ->
            val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2f);
            val fillSymbol = SimpleFillSymbol(
                SimpleFillSymbol.Style.NULL,
                ContextCompat.getColor(binding.root.context, R.color.symbol_fill),
                lineSymbol
            )
            // The re-show path recolours through the new fill symbol but keeps the old label text.
            if (id != null && geometryMap[id] != null) {
                geometryMap[id]?.get()?.run {
                    isVisible = true
                    symbol = fillSymbol
                }
                txtGeometryMap[id]?.get()?.run {
                    isVisible = true
                }
                clickGeometryMap[id] = onClickGeometry
            } else {
                // The outline uses style NULL for the fill, so only the 2-wide coloured border
                // draws.
                graphics?.add(Graphic(po, fillSymbol).apply {
                    id?.also {
                        attributes["id"] = it
                        attributes["type"] = "PolygonGeometry"
                        attributes["status"] = status
                        clickGeometryMap[it] = onClickGeometry
                        geometryMap[it] = WeakReference(this)
                    }
                })
                // Tags longer than five characters are cut to "..." plus the last four, for
                // example "ABCDEFG" gives "...DEFG"; the label graphic uses the polygon geometry
                // itself, so the text draws at the polygon's label position.
                graphics?.add(Graphic(po, getTextSymbol(if ((showTag?.length
                                ?: 0) > 5) "...${showTag?.substring(showTag.length - 4, showTag.length)}" else (showTag
                                ?: ""), 10f)).apply {
                    id?.also {
                        attributes["id"] = it
                        attributes["type"] = "PolygonTxtGeometry"
                        attributes["status"] = status
                        clickGeometryMap[it] = onClickGeometry
                        txtGeometryMap[it] = WeakReference(this)
                    }
                })
            }
        }
        Unit
    }

    /**
     * Recolours the outline of a known graphic and makes it visible; an unknown id or an expired
     * reference does nothing.
     */
    fun projectColor(id: String?, color: Int = Color.rgb(225, 25, 25)) {
        val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2f);
        val fillSymbol = SimpleFillSymbol(
            SimpleFillSymbol.Style.NULL,
            ContextCompat.getColor(binding.root.context, R.color.symbol_fill),
            lineSymbol
        )
        if (id != null && geometryMap[id] != null) {
            geometryMap[id]?.get()?.run {
                isVisible = true
                symbol = fillSymbol
            }
        }
    }

    /**
     * The first geometry sets the envelope and each later one is unioned in; for example,
     * (0,0)-(1,1) then (2,2)-(3,3) gives (0,0)-(3,3).
     */
    private fun statisticsAllPolygonExtent(geometry: Geometry) {
        try {
            mAllPolygonExtent = if (mAllPolygonExtent == null) {
                geometry.extent
            } else {
                // An exception during the union leaves the previous envelope unchanged.
                GeometryEngine.union(mAllPolygonExtent, geometry.extent).extent
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Same union rule as the polygon envelope, but fed only by area graphics.
     */
    private fun statisticsAllDrawGeometryExtent(geometry: Geometry) {
        try {
            mDrawGeometryExtent = if (mDrawGeometryExtent == null) {
                geometry.extent
            } else {
                GeometryEngine.union(mDrawGeometryExtent, geometry.extent).extent
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fits the view to all area graphics with padding 100, then recentres on the point 17/20 down
     * the screen; with no envelope it falls back to the device location.
     */
    fun moveToAllAreaExtent() {
        mDrawGeometryExtent?.let { k ->
            mMapView?.let { m ->
                m.setViewpointGeometryAsync(k, 100.0)?.addDoneListener {
                    // Integer division: for a height of 2000 the point is 2000/20*17 = 1700, so
                    // content shifts 700 px up and a shape centred at 1000 ends near 300, leaving
                    // the lower screen free.
                    mMapView?.let { mv ->
                        mv.setViewpointCenterAsync(
                            mv.screenToLocation(
                                android.graphics.Point(
                                    binding.root.context.resources.displayMetrics.widthPixels / 2,
                                    binding.root.context.resources.displayMetrics.heightPixels / 20 * 17
                                )
                            )
                        )
                    }
                }
            }
            // Skips the location fallback once an envelope exists.
            return
        }
        zoomToLocation()
    }

    /**
     * Same fit-and-shift as moveToAllAreaExtent, but framing project and scope polygons.
     */
    fun moveToAllPolygonExtent() {
        mAllPolygonExtent?.let { k ->
            mMapView?.let { m ->
                m.setViewpointGeometryAsync(k, 100.0)?.addDoneListener {
                    mMapView?.let { mv ->
                        mv.setViewpointCenterAsync(
                            mv.screenToLocation(
                                android.graphics.Point(
                                    binding.root.context.resources.displayMetrics.widthPixels / 2,
                                    binding.root.context.resources.displayMetrics.heightPixels / 20 * 17
                                )
                            )
                        )
                    }
                }
            }
            return
        }
        zoomToLocation()
    }

    /**
     * Selects only the area or marker graphic for the id (its label stays unselected), then moves
     * to it with the upward shift.
     */
    fun moveToGeometryById(id: String?): Unit? = mMapView?.run {
        id?.also {
            geometryMap[it]?.get()?.apply {
                clearGraphicsSelection()
                val graphic = this
                graphic.isSelected = true
                this.geometry?.also { g ->
                    moveToGeometry(g, true)
                }
            }
        }
        Unit
    }

    /**
     * Posted to the MapView queue so the viewpoint change runs after pending layout; padding is
     * 135, and moveUp applies the 17/20 screen shift once the fit completes.
     */
    fun moveToGeometry(extent: Geometry, moveUp: Boolean = false) = mMapView?.run {
        post {
            this.setViewpointGeometryAsync(extent, 135.0)?.addDoneListener {
                if (moveUp) {
                    mMapView?.let { mv ->
                        mv.setViewpointCenterAsync(
                            mv.screenToLocation(
                                android.graphics.Point(
                                    binding.root.context.resources.displayMetrics.widthPixels / 2,
                                    binding.root.context.resources.displayMetrics.heightPixels / 20 * 17
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onLocationChanged(locationChangedEvent: LocationDisplay.LocationChangedEvent?) {
        // 地图没初始化完成，就不执行
        if (mMapView == null) {
            // Returns before any work when the MapView was never created.
            return
        }
        // A null event or position leaves mCurrentLocationPoint null and moves nothing.
        val currentPoint = locationChangedEvent?.location?.position
        mCurrentLocationPoint = currentPoint

        currentPoint?.let {
            if (!isSetExtent) {
                // 记录飞到当前位置
                mMapView?.setViewpointCenterAsync(it, 4000.0)
                // Set after the first fix so later fixes no longer pull the view away from what
                // the user is looking at.
                isSetExtent = true
            }
        }
    }

    /**
     * Fits the view to the route overlay and sets isSetExtent so a later first location fix does
     * not override this view.
     */
    fun moveToGpsRoutePts() {
        mGpsRouteGraphics?.let {
            mMapView?.setViewpointGeometryAsync(it.extent, 100.0)
            isSetExtent = true
        }
    }

    /**
     * Each call appends one vertex and adds one more polyline graphic built from all points so
     * far; after three calls the overlay holds polylines of one, two and three vertices.
     */
    fun addGpsRoutePts(patrolPath: PatrolPathDetailInfo) = mMapView?.let {
        // Before the first vertex, the view centres on the last known location at scale 4000.
        if (mGpsRoutePts?.size == 0 && mCurrentLocationPoint != null) {
            // 记录飞到当前位置
            it.setViewpointCenterAsync(
                    mCurrentLocationPoint, 4000.0
            )
        }

        // ppdX is used as x (longitude) and ppdY as y (latitude), in WGS 84.
        mGpsRoutePts?.add(Point(patrolPath.ppdX, patrolPath.ppdY, SpatialReference.create(4326)))
        mGpsRouteGraphics?.graphics?.add(
                Graphic(
                        Polyline(mGpsRoutePts),
                        gpsRouteLine
                )
        )
    }

    /**
     * Empties the view model's path list, starts a new vertex collection and removes all route
     * graphics, so the next point starts a new line.
     */
    fun clearGpsRoutePts() {
        hostVM?.mapViewModel?.patrolPaths?.value = listOf()
        mGpsRoutePts = PointCollection(
                SpatialReference.create(
                        4326
                )
        )
        try {
            val graphics = mGpsRouteGraphics?.graphics
            if (graphics != null && graphics.size > 0) {
                graphics.clear()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Resets both envelopes and sets the visibility of every tracked graphic and its label to
     * visible (hidden by default) without removing anything.
     */
    fun clearGraphicsOverlay(visible: Boolean = false) {
        try {
            mDrawGeometryExtent = null
            mAllPolygonExtent = null
            geometryMap.forEach {
                it.value.get()?.isVisible = visible
                txtGeometryMap[it.key]?.get()?.isVisible = visible
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows only tracked graphics whose "type" equals type and whose status equals status;
     * graphics with another status are left as they are.
     */
    fun showGraphicsOverlay(type: String, status: Int = 0) {
        try {
            geometryMap.forEach {
                it.value.get()?.run {
                    if (attributes != null) {
                        // The safe cast treats a missing or non-Int status as a mismatch.
                        if (attributes["status"] as? Int == status) {
                            // Visible graphics of the area and project kinds are unioned back into
                            // their envelopes, so the moveTo calls frame what is shown.
                            val graphicType = attributes["type"]
                            when (graphicType) {
                                "AreaGeometry" -> {
                                    geometry.also { g ->
                                        statisticsAllDrawGeometryExtent(g)
                                    }
                                }
                                "PolygonGeometry" -> {
                                    geometry.also { g ->
                                        statisticsAllPolygonExtent(g)
                                    }
                                }
                                else -> {}
                            }
                            // A graphic of the same status but another type is hidden, together
                            // with its label.
                            isVisible = graphicType is String && type == graphicType
                            val id = attributes["id"] as? String
                            txtGeometryMap[id]?.get()?.run {
                                isVisible = graphicType is String && type == graphicType
                            }

                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Drops the id lookups but leaves graphics on their overlays; a later add with the same id
     * then creates a new graphic instead of re-showing the old one.
     */
    fun clearCache() {
        clickGeometryMap.clear()
        geometryMap.clear()
        txtGeometryMap.clear()
        scopeGeometryMap.clear()
    }

    /**
     * Stops the editor, clears its shape, optionally removes the kept editor graphics, and
     * reinstalls the tap listener.
     */
    fun clearSketch(isClearCurrentGraphic: Boolean = true) = mSketchEditor?.run {
        stop()
        clearGeometry()
        if (isClearCurrentGraphic) {
            clearCurrentGraphic()
        }
        setMapListener()
    }

    /**
     * Also drops createGeometry, so a new showDrawTools is needed before another finish can report
     * a sketch.
     */
    private fun clearCurrentGraphic() {
        if (currentGeometryGraphic != null) {
            mGraphicsOverlay?.graphics?.remove(currentGeometryGraphic)
        }
        if (currentTxtGraphic != null) {
            mGraphicsTxtOverlay?.graphics?.remove(currentTxtGraphic)
        }
        createGeometry = null
        currentGeometryGraphic = null
        currentTxtGraphic = null
    }

    /**
     * Adds a scope outline (width 0.5, no fill) that counts toward the polygon envelope; a null
     * polygon or a not-yet-created overlay adds nothing.
     */
    fun addScopePolygon(polygon: Polygon?, id: String? = null, color: Int = Color.YELLOW, onClickGeometry: (() -> Unit)? = null) = mGraphicsScopeOverlay?.let { overlay ->
        if (polygon != null) {
            statisticsAllPolygonExtent(polygon)

            // Each scope polygon gets its own symbol objects, so clockInScopePolygon recolours
            // only that one outline.
            val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0.5f);
            val fillSymbol = SimpleFillSymbol(
                SimpleFillSymbol.Style.NULL,
                ContextCompat.getColor(binding.root.context, R.color.symbol_fill),
                lineSymbol
            )
            try {
                // The callback and weak reference are stored before the graphic is added, so an
                // identify never finds it without its id.
                overlay.graphics?.run {
                    Graphic(polygon, fillSymbol).apply {
                        id?.also {
                            attributes["id"] = it
                            clickGeometryMap[it] = onClickGeometry
                            scopeGeometryMap[it] = WeakReference(this)
                        }
                    }.also {
                        add(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Hides the whole scope overlay while keeping its graphics and their own flags.
     */
    fun graphicsScopeVisible(isVisible: Boolean) {
        mGraphicsScopeOverlay?.isVisible = isVisible
    }

    /**
     * Clears the scope graphics and their lookups; their click callbacks stay in clickGeometryMap.
     */
    fun clearScopePolygon() {
        try {
            val graphics = mGraphicsScopeOverlay?.graphics
            if (graphics != null && graphics.size > 0) {
                graphics.clear()
            }
        } catch (e: Exception) {
        }
        scopeGeometryMap.clear()
    }

    /**
     * Marks a scope as clocked in by turning its outline green, then clears every selection.
     */
    fun clockInScopePolygon(id: String) {
        scopeGeometryMap[id]?.get()?.run {
            if (symbol is SimpleFillSymbol && (symbol as SimpleFillSymbol).outline != null) {
                (symbol as SimpleFillSymbol).outline.color = Color.GREEN
            }
            clearGraphicsSelection()
        }
    }

    /**
     * Clears the selection in the scope's own overlay, selects the scope and moves to it with the
     * upward shift.
     */
    fun moveToClockInById(id: String?): Unit? = mMapView?.run {
        id?.also {
            scopeGeometryMap[id]?.get()?.apply {
                graphicsOverlay?.clearSelection()
            }
            scopeGeometryMap[id]?.get()?.apply {
                isSelected = true
            }
            scopeGeometryMap[id]?.get()?.apply {
                geometry?.also { g ->
                    moveToGeometry(g, true)
                }
            }
        }
        Unit
    }

    fun addPictureAngle(azimuth: Float, longitude: Double, latitude: Double,
                        id: String? = null, isSelected: Boolean = false, onClickGeometry: (() -> Unit)? = null): Unit? = mMapView?.run {
        (if (longitude == 0.0 && latitude == 0.0) {
            // A position of exactly (0, 0) is treated as absent, and nothing is drawn.
            null
        } else {
            // The arrow bitmap comes from another module's resources; a non-bitmap drawable makes
            // the cast fail.
            ContextCompat.getDrawable(context, cn.gov.prineza.dnr.jcy.tzx.operator.R.mipmap.map_arrow) as BitmapDrawable?
        })?.let { bitMap ->
            PictureMarkerSymbol.createAsync(bitMap).apply {
                // The symbol is built asynchronously, so the graphic is added in this listener,
                // after the call has already returned.
                addDoneListener {
                    try {
                        this.get().run {
                            // Rotating by the azimuth points the arrow; the size is 10 dp high by
                            // 5.8 dp wide.
                            this.angle = azimuth
                            this.height = context.dip2px(10f).toFloat()
                            this.width = context.dip2px(5.8f).toFloat()
                            // The point is created without a spatial reference, so the longitude
                            // and latitude are taken as they are.
                            Point(longitude, latitude).also { p->
                                Graphic(p, this).apply {
                                    // Tagged "graphicType", not "type", so showGraphicsOverlay
                                    // never affects these arrows.
                                    attributes["graphicType"] = "pictureAngle"
                                    this.isSelected = isSelected
                                    id?.also {
                                        attributes["id"] = it
                                        clickGeometryMap[it] = onClickGeometry
                                        angleGeometryMap[it] = WeakReference(this)
                                    }
                                }.also { g ->
                                    mOverlayPictureAngle?.graphics?.add(g)
                                }
                            }
                        }
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        Unit
    }

    /**
     * Drops the click callback always, but removes the graphic and its map entry only while the
     * weak reference still resolves.
     */
    fun removePictureAngle(id: String) = mOverlayPictureAngle?.apply {
        clickGeometryMap.remove(id)
        angleGeometryMap[id]?.get()?.also {
            graphics?.remove(it)
            angleGeometryMap.remove(id)
        }
    }

    /**
     * Clears the arrow graphics; their angleGeometryMap and click entries remain.
     */
    fun clearPictureAngles() = mOverlayPictureAngle?.apply {
        try {
            val graphics = graphics
            if (graphics != null && graphics.size > 0) {
                graphics.clear()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sets or clears selection on one arrow; a null id or an expired reference does nothing.
     */
    fun selectAngle(id: String?, isSelected: Boolean)  {
        if (id == null) return
        angleGeometryMap[id]?.get()?.run {
            this.isSelected = isSelected
        }
    }

    /**
     * Adds an icon marker by drawable resource id, sized size dp square, tracked in geometryMap
     * with type "PictureMarker" so showGraphicsOverlay can toggle it.
     */
    fun addPictureMarker(pID: Int, longitude: Double, latitude: Double,
                         id: String? = null, isMoveTo: Boolean = false,
                         size: Float = 12f,
                         onClickGeometry: (() -> Unit)? = null): Unit? = mMapView?.let { mv ->
        (if (longitude == 0.0 && latitude == 0.0) {
            // A position of exactly (0, 0) is treated as absent.
            null
        } else {
            // A known id re-shows the existing marker, replaces its callback and returns null so
            // no new symbol is built.
            if (id != null && geometryMap[id] != null) {
                geometryMap[id]?.get()?.run {
                    isVisible = true
                    if (isMoveTo) {
                        // Zooms to scale 7500 first, then after 300 ms moves to the marker with
                        // the upward shift, so the move is requested after the scale change.
                        mv.setViewpointScaleAsync(7500.0)
                        mv.postDelayed({
                            moveToGeometry(geometry, true)
                        }, 300)
                    }
                }
                clickGeometryMap[id] = onClickGeometry
                null
            } else {
                // A resource that is not a bitmap drawable makes this cast fail.
                ContextCompat.getDrawable(mv.context, pID) as BitmapDrawable?
            }
        })?.let { bitMap ->
            PictureMarkerSymbol.createAsync(bitMap).apply {
                // Runs once the asynchronous symbol is ready; ExecutionException and
                // InterruptedException from get() are only logged.
                addDoneListener {
                    try {
                        this.get().run {
                            this.height = mv.context.dip2px(size).toFloat()
                            this.width = mv.context.dip2px(size).toFloat()
                            Point(longitude, latitude).also { p->
                                Graphic(p, this).apply {
                                    id?.also {
                                        attributes["id"] = it
                                        attributes["type"] = "PictureMarker"
                                        clickGeometryMap[it] = onClickGeometry
                                        geometryMap[it] = WeakReference(this)
                                    }
                                }.also { g ->
                                    mGraphicsOverlay?.graphics?.add(g)
                                }
                                // A new marker gets the same zoom-then-move sequence as a re-shown
                                // one.
                                if (isMoveTo) {
                                    mv.setViewpointScaleAsync(7500.0)
                                    mv.postDelayed({
                                        moveToGeometry(p, true)
                                    }, 300)
                                }
                            }
                        }
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        Unit
    }

    /**
     * Left empty, so changes to the sketch geometry cause no action in this class.
     */
    override fun geometryChanged(changedEvent: SketchGeometryChangedEvent) {
    }
}
