/*
 * Shows a live video preview for one camera, with an optional map that draws an area geometry and
 * the camera's location. The intentPreview helper packs the extras that onCreate, initMapView and
 * loadCameraPoint read back. onCreate registers for EventBus, binds the layout and passes the
 * camera code to the preview control. It then sets up the title, the map and the window group. The
 * stream URL arrives later as an EventBus message handled on the main thread. The lifecycle
 * callbacks forward pause, resume and dispose to the map and reset window visibility.
 */
package com.hikvision.open.app.ui.preview

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.hikvision.open.app.model.HatomMsgCallBack
import com.hikvision.open.app.model.HatomMsgType
import com.hikvision.open.app.model.MyBaseMapStyleEnum
import com.hikvision.open.app.utils.Utils
import com.hikvision.open.app.widget.window.WindowGroupAdapter
import com.renritia.ic.gxnrmonitor.maplibrary.comm.ARCGIS_API_KEY
import hik.sdk.demo.R
import hik.sdk.demo.databinding.ActivityPreviewBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * =======================================
 * project  HikSdkDemo
 * desc  单个监控点视频预览页面
 * =======================================
 */
public class HaTomPreviewActivity : AppCompatActivity() {

    // 首次访问时加载布局并设置为页面内容
    private val viewBinding: ActivityPreviewBinding by lazy {
        val binding = ActivityPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding
    }
    /**
     * Reads viewBinding, so the first use also inflates the layout if that has not happened yet.
     */
    private val groupHelper: WindowGroupAdapter by lazy { viewBinding.windowGroup.windowGroupAdapter }

    // 图层显示数据
    private lateinit var mMapView: MapView

    //图层显示绘制层，创建图形层用于将标记绘制到地图上
    private var plotOverlay: GraphicsOverlay = GraphicsOverlay()
    companion object {
        // Missing values are replaced with defaults: null geometry becomes "", null x or y becomes
        // 0.0, and null pID becomes 0. initMapView treats these defaults as "not supplied", and
        // loadCameraPoint treats pid 0 as "use the default camera icon".
        fun intentPreview(context: Context, cameraIndexCode: String,
                          geometryString: String?,x:Double?,y:Double?,pID:Int?) {
            Intent(context, HaTomPreviewActivity::class.java).apply {
                putExtra("cameraIndexCode", cameraIndexCode)
                putExtra("geometryString", geometryString ?: "")
                putExtra("x", x ?: 0.0)
                putExtra("y", y ?: 0.0)
                putExtra("pid", pID ?: 0)
                context.startActivity(this)
            }
        }
    }
    /**
     * Always reassigned to the same style in initMapBasemap before it is used.
     */
    private var myBaseMapStyle = MyBaseMapStyleEnum.TIANDITU_IMAGE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //将this（订阅者）注册到EventBus
        //准备订阅者，在需要接收事件的地方，注册订阅者，
        //使观察者注册订阅EventBus事件，当有发送事件时该类就会得到响应。
        EventBus.getDefault().register(this)
        setContentView(viewBinding.root)
        //将设备cameraIndexCode传给视频预览控件
        viewBinding.previewControlView.initPreviewUrls(intent.getStringExtra("cameraIndexCode"))
        //获取空间地图定位
        mMapView = findViewById<MapView>(R.id.mapView)!!
        // The lateinit mMapView is assigned just above. It must be set before initMapView runs, or
        // its first access throws UninitializedPropertyAccessException.
        initTitle()
        initMapView()
        initWindowGroup()
    }

    /**
     * The map view is paused before the activity pauses and resumed after it resumes, so map
     * rendering follows the activity lifecycle.
     */
    override fun onPause() {
        mMapView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView.resume()
    }

    /**
     * Unregistering balances the register call in onCreate. Otherwise the bus keeps delivering
     * events to, and holding, the destroyed activity.
     */
    override fun onDestroy() {
        mMapView.dispose()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initTitle() {
        viewBinding.backImage.setOnClickListener {
            finish()
        }
        //默认单屏模式
        groupHelper.setWindowMode(1)
        // 关闭双击放大功能
        groupHelper.setAllDoubleClickEnable(false)
    }

    /**
     * Click handlers are attached to every window in the group, but each handler only acts on the
     * window that is currently selected.
     */
    private fun initWindowGroup() {
        //默认选中第一个窗口
        viewBinding.windowGroup.selectedCurrFirstWindow()
        //单击窗口，显示/隐藏预览工具栏
        groupHelper.windowItemStructAllList.forEach { windowItemView ->
            windowItemView.setOnSingleClickListener { index, currentIndex ->
                if (index != currentIndex) {
                    // A click on a window other than the current one is ignored and leaves the
                    // toolbar unchanged.
                    return@setOnSingleClickListener
                }
                // Each click on the selected window flips the auto-hide toolbar between shown and
                // hidden.
                if (viewBinding.autoHideView.isVisible) {
                    viewBinding.autoHideView.hide()
                } else {
                    viewBinding.autoHideView.show()
                }
            }
        }
        //视频预览控件初始化
        viewBinding.previewControlView.setWindowGroupHelper(groupHelper)
    }

    /**
     * 初始化地图，获取空间地图定位
     */
    private fun initMapView() {

        // Both coordinates default to 0.0, which the checks below read as "no coordinate".
        val geometryString = intent.getStringExtra("geometryString")
        val X= intent.getDoubleExtra("x", 0.0)
        val Y= intent.getDoubleExtra("y", 0.0)
        //图层数据为空时，不显示图层
       if(geometryString.isNullOrBlank()&&X==0.0&&Y==0.0){
           // The address row and the map are hidden only when the geometry is blank and both
           // coordinates are 0.0. For example, geometry "" with x=108.3 and y=22.8 still shows the
           // map, with just the camera marker on it.
           findViewById<View>(R.id.camareAddress)?.setVisibility(View.GONE)
           findViewById<View>(R.id.mapView)?.setVisibility(View.GONE)
       }else{
           //实例化ArcGIS地图服务
           ArcGISRuntimeEnvironment.setApiKey(ARCGIS_API_KEY)
           // 在地图中删除 ArcGIS Runtime 属性
           mMapView.setAttributionTextVisible(false)
           //初始化地图图层
           initMapBasemap()
           // 将绘制层添加到报警区域的地图图层中，地图图层显示报警区域
           mMapView.graphicsOverlays.add(plotOverlay)
           // Drawing waits until the map has loaded. The overlay and the basemap are already
           // attached at this point, so the graphics are added to a ready map.
           mMapView.getMap().addDoneLoadingListener(Runnable {
               // 如果报警区域不为空
               if (!geometryString.isNullOrBlank()) {
                   // Reads the extra again rather than using the local copy. The value is the
                   // same, and loadProjectLayer repeats the null and empty checks.
                   loadProjectLayer(intent.getStringExtra("geometryString")) //Geojson数据加载图层
               }
               // 在地图中加载视频头图标
               if (X!=0.0&&Y!=0.0){
                   // The marker needs both coordinates to be non-zero, while hiding the map needs
                   // both to be zero. So x=108.3 with y=0.0 shows the map with no marker. The
                   // point is built as Esri JSON in WGS84 (wkid 4326).
                   loadCameraPoint("{\"x\":\"" + X + "\",\"y\":\"" + Y + "\",\"spatialReference\":{\"wkid\":4326}}",intent.getIntExtra("pid", 0))
               }
           })
       }
    }

    /**
     * Builds a fresh map, adds every base layer that Utils returns for the chosen style, and caps
     * the zoom-in with setMaxScale before giving the map to the view.
     */
    private fun initMapBasemap() {

        val map = ArcGISMap()
        myBaseMapStyle = MyBaseMapStyleEnum.TIANDITU_IMAGE //天地图底图(WEB)
        val layerList = Utils.getBasemapBaselayers(myBaseMapStyle, this)
        layerList.forEach {
            map.getBasemap().getBaseLayers().add(it)
        }
        map.setMaxScale(19.0) //设置地图最大放大级别
        mMapView.setMap(map)
    }

    /**
     * A non-zero pID is used as a drawable resource id in place of the default camera icon. The
     * symbol loads asynchronously, and only after it finishes is the marker added and the view
     * centred on it at scale 10000.
     */
    private fun loadCameraPoint(cameraPoint: String,pID:Int) {
        val drawablePic = ContextCompat.getDrawable(this, R.mipmap.icon_camera) as BitmapDrawable?
        val selectedDrawable = if (pID!=0) ContextCompat.getDrawable(this, pID) as BitmapDrawable? else drawablePic
        val pictureMarkerSymbol: PictureMarkerSymbol = PictureMarkerSymbol(selectedDrawable)
        pictureMarkerSymbol.height = 32f
        pictureMarkerSymbol.width = 32f
        pictureMarkerSymbol.offsetY = 9f
        pictureMarkerSymbol.loadAsync()
        pictureMarkerSymbol.addDoneLoadingListener {
            // 在地图中添加一个视频头图标并居中显示
            val cameraPointGeometry = Utils.parsePointFromEsrijson(cameraPoint)
            val cameraPointGraphic = Graphic(cameraPointGeometry, pictureMarkerSymbol)
            plotOverlay?.getGraphics()?.add(cameraPointGraphic)
            mMapView.setViewpointCenterAsync(cameraPointGeometry, 10000.0)
        }
    }

    /**
     * The format is chosen by substring tests, and at most one geometry is produced. Text
     * containing "Feature" is read as a GeoJSON polygon. Otherwise the text must contain
     * "spatialReference": then "rings" gives a polygon, "paths" gives a polyline, and anything
     * else gives a point. Text with none of these markers draws nothing and leaves the view
     * unchanged.
     */
    private fun loadProjectLayer(geometryString: String?) {
        var polyline: Polyline? = null
        var polygon: Polygon? = null
        var point:Point?=null
        // geometryString为空时
        if (geometryString ==null){
            return
        }
        // A blank but non-empty string passes this check. It then matches no marker, so nothing is
        // drawn.
        if (geometryString==""){
            return
        }
        // 判断当前图层数据类型是什么，然后对应执行获取图层数据的函数
        // 当前图层geometryString可以通过截取获得字符串中是否有类型标志，geojson，esrijson
        if (geometryString.contains("Feature")) {
            polygon = Utils.TzzparsePolygonFromGeojson(geometryString)
        } else {
            if (geometryString.contains("spatialReference")) {
                if (geometryString.contains("rings")){
                    polygon = Utils.parsePolygonFromEsrijson(geometryString)
                }else if (geometryString.contains("paths")){
                    polyline = Utils.parsePolylineFromEsrijson(geometryString)
                }else{
                    point = Utils.parsePointFromEsrijson(geometryString)
                }

            }
        }
        if (polygon != null) {
            // 给图层添加一个多边形边界要素
            val outlineSymbol: SimpleLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(225, 25, 25), 2f)
            // The fill is a diagonal hatch with alpha 152 out of 255, so the basemap stays partly
            // visible under the area. The solid red outline is drawn 2 wide.
            val geometryPrjSymbol = SimpleFillSymbol(SimpleFillSymbol.Style.BACKWARD_DIAGONAL, Color.argb(152, 255, 102, 153), outlineSymbol)
            val graphic: Graphic = Graphic(polygon, geometryPrjSymbol)
            plotOverlay?.getGraphics()?.add(graphic)
        } else {
            if (polyline != null) {
                // 给图层添加一个线要素
                val outlineSymbol: SimpleLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(225, 25, 25), 2f)
                val graphic: Graphic = Graphic(polyline, outlineSymbol)
                plotOverlay?.getGraphics()?.add(graphic)
            } else {
                if (point != null) {
                    // 给图层添加一个点要素
                    val markerSymbol: SimpleMarkerSymbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.rgb(225, 25, 25), 10f)
                    val graphic: Graphic = Graphic(point, markerSymbol)
                    plotOverlay?.getGraphics()?.add(graphic)
                }
            }
        }
        // The view is fitted in the same priority order, polygon first, then polyline extent, then
        // point. loadCameraPoint also recentres the view once its symbol loads, so when both are
        // drawn the view can end on the camera instead.
        if (polygon != null) {
            // 设置地图视窗区域
            mMapView.setViewpointGeometryAsync(polygon, 60.0)
        } else {
            if (polyline != null) {
                // 设置地图视窗区域
                mMapView.setViewpointGeometryAsync(polyline.getExtent(), 60.0)
            } else {
                if (point != null) {
                    // 设置地图视窗区域
                    mMapView.setViewpointCenterAsync(point, 10000.0)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Re-applies the orientation layout after every configuration change delivered to this
        // activity.
        layoutViews()
    }

    /**
     * Portrait shows the title bar and status bar. Landscape hides both to give the video more
     * room. Each orientation uses its own window group background colour.
     */
    private fun layoutViews() {
        if (ScreenUtils.isPortrait()) {
            viewBinding.titleGroup.visibility = View.VISIBLE
            viewBinding.windowGroup.setBackgroundResource(R.color.portrait_windowgroup_bg)
            BarUtils.setStatusBarVisibility(this, true)
        } else {
            viewBinding.titleGroup.visibility = View.GONE
            viewBinding.windowGroup.setBackgroundResource(R.color.land_windowgroup_bg)
            BarUtils.setStatusBarVisibility(this, false)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Re-applies the current page and window mode to the group when the activity comes back.
        // This follows onStop, which clears each window's visible flag.
        groupHelper.setPageChangeEvent(groupHelper.currentPage, groupHelper.windowMode)
    }

    override fun onStop() {
        super.onStop()
        // Every window whose visible flag is set gets it cleared when the activity stops.
        groupHelper.windowItemStructAllList.forEach {
            if (it.userVisibleHint)
                it.userVisibleHint = false
        }
    }

    /**
     * Runs on the main thread because it updates a view. A null event, or any type other than
     * GetPreviewUrls, is ignored. A missing url is passed on as "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HatomMsgCallBack?) {
        when (event?.type) {
            HatomMsgType.GetPreviewUrls -> {
                viewBinding.previewControlView.setUrl(event.data.getString("url")
                    ?: "")
            }
            else -> {}
        }
    }
}
