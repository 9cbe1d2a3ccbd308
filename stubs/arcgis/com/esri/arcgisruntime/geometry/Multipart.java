/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the base of polygons and polylines, held as
 * parts of points (a polygon ring is not closed: its last point joins its first). It keeps state only and draws
 * nothing. */
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Multipart extends Geometry {
    final List<List<Point>> parts = new ArrayList<>();

    Multipart(List<? extends List<Point>> parts, SpatialReference spatialReference) {
        super(spatialReference);
        for (List<Point> part : parts) this.parts.add(Collections.unmodifiableList(new ArrayList<>(part)));
    }

    @Override
    public Envelope getExtent() {
        double xMin = Double.POSITIVE_INFINITY, yMin = Double.POSITIVE_INFINITY;
        double xMax = Double.NEGATIVE_INFINITY, yMax = Double.NEGATIVE_INFINITY;
        for (List<Point> part : parts) {
            for (Point p : part) {
                xMin = Math.min(xMin, p.getX());
                yMin = Math.min(yMin, p.getY());
                xMax = Math.max(xMax, p.getX());
                yMax = Math.max(yMax, p.getY());
            }
        }
        return xMin > xMax ? null : new Envelope(xMin, yMin, xMax, yMax, spatialReference);
    }

    @Override
    public boolean isEmpty() {
        for (List<Point> part : parts) if (!part.isEmpty()) return false;
        return true;
    }
}
