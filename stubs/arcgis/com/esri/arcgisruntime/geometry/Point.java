/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a point. It keeps state only and draws
 * nothing. */
package com.esri.arcgisruntime.geometry;

public final class Point extends Geometry {
    private final double x;
    private final double y;

    public Point(double x, double y) {
        this(x, y, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    @Override
    public Envelope getExtent() {
        return isEmpty() ? null : new Envelope(x, y, x, y, spatialReference);
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }
}
