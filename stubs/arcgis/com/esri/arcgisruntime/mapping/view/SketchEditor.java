/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the polygon sketch. It keeps state only and
 * draws nothing. While started, each single tap on its MapView (through DefaultMapViewOnTouchListener) adds a
 * vertex at the tapped map location; the geometry is the polygon of the vertices, in the map's reference. */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class SketchEditor {
    private final List<Point> vertices = new ArrayList<>();
    private final Deque<Point> undone = new ArrayDeque<>();
    private SketchCreationMode sketchCreationMode;
    private boolean started;
    MapView mapView;

    public void start(SketchCreationMode creationMode) {
        sketchCreationMode = creationMode;
        started = true;
        clearGeometry();
    }

    public void stop() {
        started = false;
        clearGeometry();
    }

    public void clearGeometry() {
        vertices.clear();
        undone.clear();
    }

    /** Null while no sketch is started. */
    public Geometry getGeometry() {
        if (!started) return null;
        SpatialReference sr = mapView == null ? null : mapView.spatialReference();
        PointCollection points = new PointCollection(sr);
        points.addAll(vertices);
        PartCollection parts = new PartCollection(sr);
        parts.add(points);
        return new Polygon(parts);
    }

    public boolean isSketchValid() {
        return started && vertices.size() >= 3;
    }

    public SketchCreationMode getSketchCreationMode() {
        return sketchCreationMode;
    }

    public boolean canUndo() { return !vertices.isEmpty(); }
    public boolean canRedo() { return !undone.isEmpty(); }

    public void undo() {
        if (canUndo()) undone.push(vertices.remove(vertices.size() - 1));
    }

    public void redo() {
        if (canRedo()) vertices.add(undone.pop());
    }

    void addVertex(Point location) {
        if (!started || location == null) return;
        vertices.add(location);
        undone.clear();
    }
}
