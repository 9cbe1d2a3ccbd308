/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a polyline of paths. It keeps state only and
 * draws nothing. */
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

public final class Polyline extends Multipart {
    public Polyline(PointCollection points) {
        super(Collections.singletonList(points), points.spatialReference);
    }

    Polyline(List<? extends List<Point>> paths, SpatialReference spatialReference) {
        super(paths, spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYLINE;
    }
}
