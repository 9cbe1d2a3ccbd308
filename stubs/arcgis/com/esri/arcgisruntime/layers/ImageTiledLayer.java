/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a layer of image tiles in a tiling scheme. It
 * keeps state only and draws nothing. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.SpatialReference;

public abstract class ImageTiledLayer extends Layer {
    private final TileInfo tileInfo;

    ImageTiledLayer(TileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    @Override
    public SpatialReference getSpatialReference() {
        return tileInfo.getSpatialReference();
    }
}
