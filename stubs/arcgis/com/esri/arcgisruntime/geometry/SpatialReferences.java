/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the common spatial references. It keeps state
 * only and draws nothing. */
package com.esri.arcgisruntime.geometry;

public final class SpatialReferences {
    private SpatialReferences() {
    }

    public static SpatialReference getWgs84() {
        return SpatialReference.create(4326);
    }
}
