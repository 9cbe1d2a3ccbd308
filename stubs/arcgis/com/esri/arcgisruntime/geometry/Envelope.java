/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): an axis-aligned rectangle. It keeps state only
 * and draws nothing. */
package com.esri.arcgisruntime.geometry;

/**
 * Holds a rectangle's bounds, sorting each pair of given corner coordinates into minimum and
 * maximum, so the two corners may come in either order.
 */
public final class Envelope extends Geometry {
    final double xMin;
    final double yMin;
    final double xMax;
    final double yMax;

    public Envelope(double x1, double y1, double x2, double y2, SpatialReference spatialReference) {
        super(spatialReference);
        xMin = Math.min(x1, x2);
        yMin = Math.min(y1, y2);
        xMax = Math.max(x1, x2);
        yMax = Math.max(y1, y2);
    }

    public Point getCenter() {
        return new Point((xMin + xMax) / 2, (yMin + yMax) / 2, spatialReference);
    }

    public double getXMin() { return xMin; }
    public double getYMin() { return yMin; }
    public double getXMax() { return xMax; }
    public double getYMax() { return yMax; }

    public double getWidth() {
        return xMax - xMin;
    }

    public double getHeight() {
        return yMax - yMin;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.ENVELOPE;
    }

    @Override
    public Envelope getExtent() {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xMin) || Double.isNaN(yMin);
    }
}
