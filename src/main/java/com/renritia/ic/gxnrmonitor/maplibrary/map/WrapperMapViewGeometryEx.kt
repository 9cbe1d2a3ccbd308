/*
 * Extension functions on WrapperMapView draw, re-show, hide and remove ArcGIS graphics on several
 * overlays: area and project polygons with text labels, scope, thematic and border outlines,
 * picture markers, heading arrows and a GPS track. Graphics are stored by id as weak references in
 * shared maps, and click callbacks go into clickGeometryMap. A later add with a known id re-shows
 * the stored graphic instead of drawing a second one. Hiding clears keep those entries, while
 * delete and the other clears drop them. Picture symbols load asynchronously, so their graphics
 * and ids appear only after loading finishes.
 */
package com.renritia.ic.gxnrmonitor.maplibrary.map

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.renritia.ic.gxnrmonitor.maplibrary.R
import com.renritia.ic.gxnrmonitor.maplibrary.comm.dip2px
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

/**
 * 添加多边形
 */
fun WrapperMapView.addAreaGeometry(
    geometryJson: String? = null,
    id: String? = "",
    showTag: String? = null,
    isMoveToGeometry: Boolean = false,
    isMoveUp: Boolean = false,
    onClickGeometry: (() -> Unit)? = null
) {
    // A stored entry decides the path. If its weak reference has been cleared, get() yields null
    // and nothing is shown, but the callback is still replaced.
    if (id != null && areaGeometryMap[id] != null) {
        //直接显示
        val geometry = Geometry.fromJson(geometryJson)
        statisticsAllDrawGeometryExtent(geometry)
        areaGeometryMap[id]?.get()?.apply {
            isVisible = true
        }
        // The re-shown label falls back to the id when showTag is null. A first draw instead falls
        // back to an empty string.
        textGeometryMap[id]?.get()?.apply {
            isVisible = true
            if (symbol is TextSymbol) {
                (symbol as TextSymbol).text = showTag ?: id
            }
        }
        clickGeometryMap[id] = onClickGeometry
    } else {
        // A new id with null or blank JSON draws nothing and registers no callback.
        if (geometryJson.isNullOrBlank()) {
            return
        }
        // isEditor is passed as false, so every public first draw counts toward the drawn-geometry
        // extent.
        addAreaGeometry(
            Geometry.fromJson(geometryJson),
            id,
            showTag,
            false,
            isMoveToGeometry,
            isMoveUp,
            onClickGeometry
        )
    }
}

private fun WrapperMapView.addAreaGeometry(
    drawGeometry: Geometry?,
    id: String? = "",
    showTag: String? = null,
    isEditor: Boolean = false,
    isViewpoint: Boolean = false,
    isMoveUp: Boolean = false,
    onClickGeometry: (() -> Unit)? = null
) {

    // A null geometry returns before anything is counted or registered.
    drawGeometry ?: return
    //记录整个geometry所占用地图区域的最大
    if (!isEditor) {
        // Editor drawings are kept out of the accumulated extent, so moving to all drawn geometry
        // does not frame them.
        statisticsAllDrawGeometryExtent(drawGeometry)
    }
    val geometryEnvelope: Envelope? = drawGeometry.extent
    // The label sits at the centre of the bounding envelope, which can fall outside a concave or
    // multi-part polygon.
    val point = geometryEnvelope?.center

    val drawGraphic = Graphic(drawGeometry)
    // Only polygons get the fill symbol here. Other geometry types are added with no symbol set on
    // the graphic.
    if (drawGraphic.geometry.geometryType == GeometryType.POLYGON) {
        drawGraphic.symbol = mFillSymbol
    }
    // Registration happens inside this block. With no area overlay, nothing is drawn, the id is
    // not stored, and the click map is not touched.
    mAreaGraphicsOverlay?.run {
        // The "id" attribute is written even when id is null, so graphics without an id carry a
        // null value.
        drawGraphic.attributes["id"] = id
        id?.let {
            clickGeometryMap[it] = onClickGeometry
            areaGeometryMap[it] = WeakReference(drawGraphic)
        }
        graphics.add(drawGraphic)
        // The label graphic is a separate Graphic on the same overlay. deleteAreaGeometryFromID
        // removes both through the shared id.
        val textGraphic = Graphic(point, getTextSymbol(showTag ?: "", 10f))
        id?.let {
            textGraphic.attributes["id"] = it
            textGeometryMap[it] = WeakReference(textGraphic)
        }
        graphics.add(textGraphic)
    }
    if (isViewpoint) {
        moveToGeometry(drawGeometry, isMoveUp = isMoveUp)
    }
}

/**
 * 返回文本的绘制符号
 *
 * @param content 文本
 * @return 文本的绘制符号
 */
private fun getTextSymbol(content: String, textSize: Float): TextSymbol {
    // Labels are always centred on their anchor point, with a fixed colour and the given size;
    // both callers here pass 10.
    val textSymbol = TextSymbol(
        textSize,
        content,
        Color.parseColor("#FF5788FD"),
        TextSymbol.HorizontalAlignment.CENTER,
        TextSymbol.VerticalAlignment.MIDDLE
    )
    textSymbol.apply {
        // A thin white halo keeps the blue text readable over dark basemap areas.
        haloWidth = 0.5f
        haloColor = Color.WHITE
    }
    return textSymbol
}


/**
 * 绘制取消区域
 */
fun WrapperMapView.addProjectPolygon(
    polygon: Polygon?,
    id: String?,
    showTag: String? = null,
    color: Int = Color.rgb(225, 25, 25),
    padding: Double = 135.0,
    isZoom: Boolean = false,
    onClickGeometry: (() -> Unit)? = null
) = mPolygonGraphicsOverlay?.let { overlay ->
    mMapView?.let { mapView ->
        polygon?.let {
            val resPolygon = it
            // Every polygon passed in counts toward mAllPolygonExtent, including re-shown ones.
            // clearAllPolygonGraphics resets it.
            statisticsAllPolygonExtent(resPolygon)
            // The outline is 2 units wide and uses the caller's colour. The NULL fill style leaves
            // the interior unpainted, so the fill colour is not visible.
            val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2f)
            val fillSymbol = SimpleFillSymbol(
                SimpleFillSymbol.Style.NULL,
                ContextCompat.getColor(mapView.context, R.color.symbol_fill),
                lineSymbol
            )

            // An id already in polygonGeometryMap re-shows the stored graphic and swaps in the new
            // outline colour. The label text and isZoom are not applied on this path.
            if (id != null && polygonGeometryMap[id] != null) {
                //直接显示
                polygonGeometryMap[id]?.get()?.apply {
                    isVisible = true
                    // Replacing the symbol is what applies a new outline colour to an already
                    // drawn polygon.
                    symbol = fillSymbol
                }
                textGeometryMap[id]?.get()?.apply {
                    isVisible = true
                }
                clickGeometryMap[id] = onClickGeometry
            } else {
                val polygonGraphic = Graphic(resPolygon, fillSymbol)
                val polygonGraphics = overlay.graphics
                // The "id" attribute is set even when id is null. Such polygons are drawn but
                // cannot be re-shown or hidden by id.
                polygonGraphic.attributes["id"] = id
                id?.let {
                    clickGeometryMap[it] = onClickGeometry
                    polygonGeometryMap[it] = WeakReference(polygonGraphic)
                }
                polygonGraphics.add(polygonGraphic)
                //下面绘制文本标识
                val txtGraphics = overlay.graphics
                //ShowTag
                var tag = showTag ?: ""
                // Tags longer than five characters keep only their last four after an ellipsis.
                // For example, "ABCDEFG" (7 characters) becomes "...DEFG", while "ABCDE" stays
                // unchanged.
                if (tag.length > 5) {
                    tag = "..." + tag.substring(tag.length - 4, tag.length)
                }
                // The label uses the polygon itself as its geometry, not its envelope centre as
                // the area labels do.
                val textGraphic = Graphic(resPolygon, getTextSymbol(tag, 10f))
                id?.let {
                    textGraphic.attributes["id"] = it
                    textGeometryMap[it] = WeakReference(textGraphic)
                }
                txtGraphics.add(textGraphic)

                if (isZoom) {
                    // The third argument is false, so the zoom does not apply the upward shift
                    // that isMoveUp requests elsewhere.
                    moveToGeometry(resPolygon, padding, false)
                }
            }
        }
        // Unit makes the expression evaluate to Unit when both the overlay and the map view exist,
        // and to null otherwise.
        Unit
    }
}

/***
 * 添加图片角度
 */
fun WrapperMapView.addPictureAngle(
    azimuth: Float,
    longitude: Double,
    latitude: Double,
    id: String?,
    isSelected: Boolean = false,
    onClickGeometry: (() -> Unit)? = null
) = mMapView?.let {
    val pictureMarkerSymbol: ListenableFuture<PictureMarkerSymbol>
    //基于Android本地图像
    val drawable =
        ContextCompat.getDrawable(it.context, R.mipmap.map_arrow) as BitmapDrawable?
    if (drawable != null) {
        // The symbol loads asynchronously, so the graphic is added and the id is registered only
        // later, inside the done listener. Until then, selectAngle and the click map do not see
        // this id.
        pictureMarkerSymbol = PictureMarkerSymbol.createAsync(drawable)
        // The listener runs once loading finishes. get() then returns the loaded symbol or throws
        // ExecutionException, which is caught below.
        pictureMarkerSymbol.addDoneListener {
            try {
                pictureMarkerSymbol.get().apply {
                    // The arrow rotates by the azimuth in degrees, and its size is 10 by 5.8 dp
                    // converted to pixels.
                    angle = azimuth
                    height = it.context.dip2px(10f).toFloat()
                    width = it.context.dip2px(5.8f).toFloat()
                }
                //绘制对应的
                val point = Point(longitude, latitude)
                val graphic = Graphic(point, pictureMarkerSymbol.get())
                // The "graphicType" attribute lets other code tell heading arrows apart from other
                // graphics in the same overlay.
                graphic.attributes["graphicType"] = "pictureAngle"
                graphic.isSelected = isSelected
                //事件
                if (id != null) {
                    graphic.attributes["id"] = id
                    clickGeometryMap[id] = onClickGeometry
                    // Each call adds a new graphic. A repeated id only moves the map entry to the
                    // newest graphic, and earlier arrows stay on the overlay.
                    angleGeometryMap[id] = WeakReference(graphic)
                }
                mOverlayPictureAngle?.graphics?.let { pictureMarkerGraphics ->
                    pictureMarkerGraphics.add(graphic)
                }
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }
    // With no map view the function returns null. A missing drawable also ends without drawing.
    Unit
}


/**
 * 添加查看范围图形
 */
fun WrapperMapView.addScopePolygon(
    id: String,
    polygon: Polygon?,
    color: Int = Color.YELLOW,
    onClickGeometry: (() -> Unit)? = null
) = mMapView?.let { mapView ->
    mGraphicsScopeOverlay?.let { overlay ->
        polygon?.let {
            // Scope polygons count toward the same polygon extent as project polygons.
            statisticsAllPolygonExtent(polygon)
            val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0.5f)
            val fillSymbol = SimpleFillSymbol(
                SimpleFillSymbol.Style.NULL,
                ContextCompat.getColor(mapView.context, R.color.symbol_fill),
                lineSymbol
            )
            val polygonGraphics = overlay.graphics
            val polygonGraphic = Graphic(it, fillSymbol)
            polygonGraphic.attributes["id"] = id
            clickGeometryMap[id] = onClickGeometry
            // The scope map and click map make these outlines clickable by id. clearScopePolygon
            // empties the scope map.
            scopeGeometryMap[id] = WeakReference(polygonGraphic)
            polygonGraphics.add(polygonGraphic)
        }
        Unit
    }
}

/**
 * 添加专题数据图形
 */
fun WrapperMapView.addThematicDataPolygon(
    id: String,
    polygon: Polygon?,
    color: Int = Color.RED
) = mMapView?.let { mapView ->
    mThematicDataOverlay?.let { overlay ->
        polygon?.let {
            // Thematic polygons are drawn without extent accounting, click registration or an id
            // map. The only way to remove them is clearThematicDataPolygon, which clears the whole
            // overlay.
            val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0.5f)
            val fillSymbol = SimpleFillSymbol(
                SimpleFillSymbol.Style.NULL,
                ContextCompat.getColor(mapView.context, R.color.symbol_fill),
                lineSymbol
            )
            val polygonGraphics = overlay.graphics
            val polygonGraphic = Graphic(it, fillSymbol)
            polygonGraphic.attributes["id"] = id
            polygonGraphics.add(polygonGraphic)
        }
        Unit
    }
}

/**
 * 添加边界
 */
fun WrapperMapView.addBorderPolygon(
    id: String,
    polygon: Polygon?,
    color: Int = Color.BLUE
) = mMapView?.let { mapView ->
    mBorderOverlay?.let { overlay ->
        polygon?.let {
            // Border polygons are handled like thematic ones: no extent, no click callback and no
            // id lookup. clearBorderPolygon is their only removal path.
            val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0.5f)
            val fillSymbol = SimpleFillSymbol(
                SimpleFillSymbol.Style.NULL,
                ContextCompat.getColor(mapView.context, R.color.symbol_fill),
                lineSymbol
            )
            val polygonGraphics = overlay.graphics
            val polygonGraphic = Graphic(it, fillSymbol)
            polygonGraphic.attributes["id"] = id
            polygonGraphics.add(polygonGraphic)
        }
        Unit
    }
}

/***
 * 设置图片角度的选中状态
 */
fun WrapperMapView.selectAngle(
    id: String?,
    isSelected: Boolean
) {
    if (id != null) {
        // An unknown id, a cleared reference or an arrow whose symbol is still loading makes this
        // a silent no-op.
        val gra = angleGeometryMap[id]?.get()
        if (gra != null)
            gra.isSelected = isSelected
    }

}

/***
 * 添加图片标识
 */
fun WrapperMapView.addPictureMarker(
    pID: Int,
    longitude: Double,
    latitude: Double,
    id: String? = null,
    isMoveTo: Boolean = false,
    size: Float = 12f,
    onClickGeometry: (() -> Unit)? = null
) = mMapView?.let { mapView ->
    //设置已经加载的视图
    if (longitude != 0.0 || latitude != 0.0) {
        // Both coordinates being exactly 0.0 is treated as "no position", so nothing is shown or
        // registered.
        if (id != null && pictureMarkerMap[id] != null) {
            //直接显示
            pictureMarkerMap[id]?.get()?.apply {
                isVisible = true
                if (isMoveTo) {
                    // The scale is set first, and the move runs 300 ms later on the view's message
                    // queue. That moves the view to the point at scale 7500 with the upward shift.
                    mapView.setViewpointScaleAsync(7500.0)
                    mapView.postDelayed({
                        moveToGeometry(this.geometry, isMoveUp = true)
                    }, 300)

                }
            }
            // The callback is replaced even if the weak reference was cleared and nothing was
            // shown.
            clickGeometryMap[id] = onClickGeometry
        } else {
            //未加载先加载完之后再进行
            val pictureMarkerSymbol: ListenableFuture<PictureMarkerSymbol>
            //基于Android本地图像
            val drawable =
                ContextCompat.getDrawable(mapView.context, pID) as BitmapDrawable?
            if (drawable != null) {
                pictureMarkerSymbol = PictureMarkerSymbol.createAsync(drawable)
                pictureMarkerSymbol.addDoneListener {
                    try {
                        //点位标识大小
                        pictureMarkerSymbol.get().apply {
                            // The marker is square: size in dp, 12 by default, is converted to
                            // pixels for both height and width.
                            height = mapView.context.dip2px(size).toFloat()
                            width = mapView.context.dip2px(size).toFloat()
                        }
                        val point = Point(longitude, latitude)
                        val symbol = Graphic(point, pictureMarkerSymbol.get())

                        if (id != null) {
                            symbol.attributes["id"] = id
                            clickGeometryMap[id] = onClickGeometry
                            // A marker registered here is hidden by clearPictureMarkers but stays
                            // in the map, so a later call with the same id re-shows it.
                            pictureMarkerMap[id] = WeakReference(symbol)
                        }
                        mPictureMarkerGraphicsOverlay?.graphics?.let {
                            it.add(symbol)
                        }
                        if (isMoveTo) {
                            mapView.setViewpointScaleAsync(7500.0)
                            mapView.postDelayed({
                                moveToGeometry(point, isMoveUp = true)
                            }, 300)
                        }
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
    Unit
}

/***
 * 添加GPS实时坐标点
 */
fun WrapperMapView.addGpsRoutePts(point: Point): Boolean? {
    // The result is what graphics.add returned, or null when the map view, the point collection or
    // the route overlay is missing.
    return mMapView?.let {
        mGpsRoutePts?.let { pts ->
            if (pts.size == 0 && mCurrentLocationPoint != null) {
                // Only on the first point, when a current location is known, the view centres on
                // that location at scale 4000.
                it.setViewpointCenterAsync(mCurrentLocationPoint, 4000.0)
            }
        }
        mGpsRoutePts?.add(point)
        //更新gps
        mGpsRouteGraphics?.graphics?.let { graphics ->
            graphics.add(Graphic(Polyline(mGpsRoutePts), gpsRouteLine))
        }
    }
}

/***
 * 添加GPS实时轨迹线
 */
fun WrapperMapView.addGpsRouteLine(
    points: List<Point>,
    padding: Double = 135.0,
    isMoveToGeometry: Boolean,
    isMoveUp: Boolean
) {
    // The points are appended to the shared route collection, so the line continues whatever
    // addGpsRoutePts or earlier calls collected.
    for (point in points) {
        mGpsRoutePts?.add(point)
    }
    // Unlike addGpsRoutePts, this function does not check for a map view before drawing.
    val polyline = Polyline(mGpsRoutePts)
    mGpsRouteGraphics?.graphics?.let { graphics ->
        graphics.add(Graphic(polyline, gpsRouteLine))
    }
    if (isMoveToGeometry) {
        moveToGeometry(polyline, padding, isMoveUp)
    }
}

/**
 * 清除所有几何图形
 */
fun WrapperMapView.clearAllAreaGraphics() {
    // Resetting the extent makes later extent-based moves consider only geometry drawn after this
    // clear.
    mDrawGeometryExtent = null
    areaGeometryMap.entries.forEach {
        it.value.get()?.apply {
            // Area graphics are hidden, not removed, and their map entries stay, so
            // addAreaGeometry with the same id re-shows them.
            isVisible = false
        }
        textGeometryMap[it.key]?.get()?.apply {
            isVisible = false
        }
    }
    //清除角度
    mOverlayPictureAngle?.graphics?.clear()
}

/**
 * 清除所有几何图形
 */
fun WrapperMapView.clearAllPolygonGraphics() {
    // Resetting the accumulated polygon extent restarts the statistics fed by addProjectPolygon
    // and addScopePolygon.
    mAllPolygonExtent = null
    polygonGeometryMap.entries.forEach {
        // Project polygons and their labels are hidden but stay registered, so addProjectPolygon
        // with a known id re-shows them.
        it.value.get()?.apply {
            isVisible = false
        }
        textGeometryMap[it.key]?.get()?.apply {
            isVisible = false
        }
    }
    //清除角度
    mOverlayPictureAngle?.graphics?.clear()
}

/**
 *清理所有点位
 */
fun WrapperMapView.clearPictureMarkers() {
    // Markers are only hidden. Their entries stay, so addPictureMarker can re-show them without
    // reloading the symbol.
    pictureMarkerMap.entries.forEach {
        it.value.get()?.apply {
            isVisible = false
        }
    }
}

/**
 * 删除多边形
 */
fun WrapperMapView.deleteAreaGeometryFromID(id: String?): Graphic? {
    // A null id, an unknown id or a cleared reference returns null and leaves the maps unchanged.
    id?.let {
        areaGeometryMap[it]?.get()?.let { polygonGraphic ->
            val textGraphic = textGeometryMap[it]?.get()
            mAreaGraphicsOverlay?.graphics?.remove(polygonGraphic)
            // This inner it is the label graphic. The map removals below use the outer it, which
            // is the id.
            textGraphic?.let {
                mAreaGraphicsOverlay?.graphics?.remove(textGraphic)
            }
            // The click callback stays in clickGeometryMap after the graphics are removed.
            areaGeometryMap.remove(it)
            textGeometryMap.remove(it)
            return polygonGraphic
        }
    }
    return null
}

/**
 * 清除所有gps位置点
 */
fun WrapperMapView.clearGpsRoutePts() {
    // The route restarts as an empty collection in WGS84 (wkid 4326). Points added later are
    // interpreted as longitude and latitude.
    mGpsRoutePts = PointCollection(SpatialReference.create(4326))
    mGpsRouteGraphics?.run {
        // Any exception thrown while clearing is swallowed, so a failed clear leaves the old line
        // without a report.
        try {
            val temp = graphics
            if (temp != null && temp.size > 0) {
                graphics.clear()
            }
        } catch (e: Exception) {
        }
    }
}

/**
 * 清除查看范围
 */
fun WrapperMapView.clearScopePolygon() {
    mGraphicsScopeOverlay?.let {
        it.graphics?.let {
            it.clear()
        }
    }
    // Emptying the scope map ensures that no id still points at a graphic just removed from the
    // overlay.
    scopeGeometryMap.clear()
}

/**
 * 清除边界
 */
fun WrapperMapView.clearBorderPolygon() {
    // The border overlay has no id map, so clearing its graphics is the whole reset.
    mBorderOverlay?.let {
        it.graphics?.let {
            it.clear()
        }
    }
}

/**
 * 清除专题数据绘制
 */
fun WrapperMapView.clearThematicDataPolygon() {
    // Thematic graphics have no id map, so clearing the overlay is the whole reset.
    mThematicDataOverlay?.let {
        it.graphics?.let {
            it.clear()
        }
    }
}

/**
 * 清除角度
 */
fun WrapperMapView.clearPictureAngles() {
    //清除角度
    mOverlayPictureAngle?.graphics?.clear()
    // Emptying the map makes selectAngle a no-op until addPictureAngle registers new arrows.
    angleGeometryMap.clear()
}
