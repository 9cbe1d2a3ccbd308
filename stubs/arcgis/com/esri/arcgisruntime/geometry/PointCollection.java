/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a mutable list of points in one spatial
 * reference. It keeps state only and draws nothing. */
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class PointCollection extends AbstractList<Point> {
    final SpatialReference spatialReference;
    private final List<Point> points = new ArrayList<>();

    public PointCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public void add(double x, double y) {
        add(new Point(x, y, spatialReference));
    }

    @Override public Point get(int index) { return points.get(index); }
    @Override public int size() { return points.size(); }
    @Override public void add(int index, Point point) { points.add(index, point); }
    @Override public Point remove(int index) { return points.remove(index); }
}
