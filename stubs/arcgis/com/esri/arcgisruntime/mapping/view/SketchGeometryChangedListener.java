/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the listener of sketch changes. It keeps state
 * only and draws nothing. */
package com.esri.arcgisruntime.mapping.view;

public interface SketchGeometryChangedListener {
    void geometryChanged(SketchGeometryChangedEvent event);
}
