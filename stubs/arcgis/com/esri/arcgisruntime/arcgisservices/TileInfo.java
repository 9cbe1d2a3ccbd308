/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a tiling scheme. It keeps state only and draws
 * nothing; of the scheme the spatial reference (the layer's and so the map's) and the levels are read back. */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

public final class TileInfo {
    public enum ImageFormat { PNG }

    private final List<LevelOfDetail> levelsOfDetail;
    private final SpatialReference spatialReference;

    public TileInfo(int dpi, ImageFormat format, List<LevelOfDetail> levelsOfDetail, Point origin,
                    SpatialReference spatialReference, int tileHeight, int tileWidth) {
        this.levelsOfDetail = levelsOfDetail;
        this.spatialReference = spatialReference;
    }

    public List<LevelOfDetail> getLevelsOfDetail() {
        return levelsOfDetail;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
