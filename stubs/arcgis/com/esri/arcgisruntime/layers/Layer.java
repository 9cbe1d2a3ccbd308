/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a map layer. It keeps state only and draws
 * nothing. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.SpatialReference;

public abstract class Layer {
    private String name;

    Layer() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract SpatialReference getSpatialReference();
}
