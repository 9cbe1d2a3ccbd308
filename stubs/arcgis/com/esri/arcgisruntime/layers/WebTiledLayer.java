/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a layer of web tiles from a URL template. It
 * keeps state only and draws nothing: no tile is fetched. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;

public final class WebTiledLayer extends ImageTiledLayer {
    public WebTiledLayer(String templateUri, Iterable<String> subDomains, TileInfo tileInfo, Envelope fullExtent) {
        super(tileInfo);
    }
}
