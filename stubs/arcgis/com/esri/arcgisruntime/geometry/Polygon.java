/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a polygon of rings. It keeps state only and
 * draws nothing. */
package com.esri.arcgisruntime.geometry;

import java.util.List;

public final class Polygon extends Multipart {
    public Polygon(PartCollection parts) {
        super(parts.parts, parts.spatialReference);
    }

    Polygon(List<? extends List<Point>> rings, SpatialReference spatialReference) {
        super(rings, spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYGON;
    }
}
