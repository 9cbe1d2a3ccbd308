/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the basemap and its base layers. It keeps state
 * only and draws nothing. */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public final class Basemap {
    private final List<Layer> baseLayers = new ArrayList<>();

    public List<Layer> getBaseLayers() {
        return baseLayers;
    }
}
