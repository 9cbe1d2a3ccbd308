/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the parts (rings) a polygon is built from. It
 * keeps state only and draws nothing. */
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public final class PartCollection {
    final SpatialReference spatialReference;
    final List<List<Point>> parts = new ArrayList<>();

    public PartCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public boolean add(PointCollection points) {
        return parts.add(new ArrayList<>(points));
    }
}
