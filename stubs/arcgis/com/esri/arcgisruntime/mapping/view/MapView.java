/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the map view, an empty FrameLayout. It keeps
 * state only and draws nothing: the map, the graphics overlays, the sketch editor, the location display and the
 * viewpoint (a centre in the map's reference and a scale). Screen and map meet at the view's centre, one pixel being
 * scale * 0.0254 / dpi metres; identify finds the visible graphics within the tolerance of the tapped location. */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final double METRES_PER_DEGREE = 111319.49079327357;
    private final List<GraphicsOverlay> graphicsOverlays = new ArrayList<>();
    private ArcGISMap map;
    private SketchEditor sketchEditor;
    private LocationDisplay locationDisplay;
    private Point center;
    private double mapScale = 591657527.591555;  // the whole world on a 256-pixel tile

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttributionTextVisible(boolean visible) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    public ArcGISMap getMap() {
        return map;
    }

    public void setMap(ArcGISMap map) {
        this.map = map;
        if (map != null) map.loadAsync();
    }

    public List<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    public SketchEditor getSketchEditor() {
        return sketchEditor;
    }

    public void setSketchEditor(SketchEditor sketchEditor) {
        this.sketchEditor = sketchEditor;
        if (sketchEditor != null) sketchEditor.mapView = this;
    }

    public LocationDisplay getLocationDisplay() {
        if (locationDisplay == null) locationDisplay = new LocationDisplay(this);
        return locationDisplay;
    }

    public double getMapScale() {
        return mapScale;
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        mapScale = scale;
        return ListenableFuture.done(true);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointCenterAsync(center, mapScale);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        Geometry inMap = center == null ? null : GeometryEngine.project(center, spatialReference());
        if (!(inMap instanceof Point)) return ListenableFuture.done(false);
        this.center = (Point) inMap;
        mapScale = scale;
        return ListenableFuture.done(true);
    }

    /** Centres the geometry and, once the view has a size, scales it to fit inside padding (dp) on each side. */
    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double padding) {
        Geometry inMap = geometry == null ? null : GeometryEngine.project(geometry, spatialReference());
        Envelope extent = inMap == null ? null : inMap.getExtent();
        if (extent == null) return ListenableFuture.done(false);
        center = extent.getCenter();
        double pad = padding * getResources().getDisplayMetrics().density;
        double width = getWidth() - 2 * pad, height = getHeight() - 2 * pad;
        if (width > 0 && height > 0 && (extent.getWidth() > 0 || extent.getHeight() > 0)) {
            mapScale = Math.max(extent.getWidth() / width, extent.getHeight() / height) / unitsPerPixelAtScaleOne();
        }
        return ListenableFuture.done(true);
    }

    public Point screenToLocation(android.graphics.Point screenPoint) {
        double resolution = mapScale * unitsPerPixelAtScaleOne();
        Point c = center != null ? center : new Point(0, 0, spatialReference());
        return new Point(c.getX() + (screenPoint.x - getWidth() / 2.0) * resolution,
                c.getY() - (screenPoint.y - getHeight() / 2.0) * resolution, spatialReference());
    }

    /** Overlays from the top one down, each with at most maximumResults of its graphics, the top ones first. */
    public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        Point location = screenToLocation(screenPoint);
        double toleranceMetres = tolerance * getResources().getDisplayMetrics().density * mapScale
                * unitsPerPixelAtScaleOne() * metresPerUnit(spatialReference());
        List<IdentifyGraphicsOverlayResult> results = new ArrayList<>();
        for (int i = graphicsOverlays.size() - 1; i >= 0; i--) {
            GraphicsOverlay overlay = graphicsOverlays.get(i);
            if (overlay == null || !overlay.isVisible()) continue;
            List<Graphic> found = new ArrayList<>();
            List<Graphic> graphics = overlay.getGraphics();
            for (int j = graphics.size() - 1; j >= 0 && found.size() < maximumResults; j--) {
                Graphic graphic = graphics.get(j);
                Geometry geometry = graphic.getGeometry();
                if (!graphic.isVisible() || geometry == null || geometry.isEmpty()) continue;
                SpatialReference sr = geometry.getSpatialReference() != null ? geometry.getSpatialReference() : spatialReference();
                Geometry tap = GeometryEngine.project(location, sr);
                if (tap != null && GeometryEngine.distanceBetween(geometry, tap) <= toleranceMetres / metresPerUnit(sr)) {
                    found.add(graphic);
                }
            }
            if (!found.isEmpty()) results.add(new IdentifyGraphicsOverlayResult(found));
        }
        return ListenableFuture.done(results);
    }

    /** The map's reference; Web Mercator while there is no map or no base layer. */
    SpatialReference spatialReference() {
        SpatialReference sr = map == null ? null : map.getSpatialReference();
        return sr != null ? sr : SpatialReference.create(3857);
    }

    private double unitsPerPixelAtScaleOne() {
        return 0.0254 / getResources().getDisplayMetrics().densityDpi / metresPerUnit(spatialReference());
    }

    private static double metresPerUnit(SpatialReference sr) {
        return sr.isGeographic() ? METRES_PER_DEGREE : 1;
    }
}
