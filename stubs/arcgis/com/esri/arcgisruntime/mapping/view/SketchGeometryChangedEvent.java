/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the event of a sketch change. It keeps state
 * only and draws nothing; no listener is ever registered, so none is sent. */
package com.esri.arcgisruntime.mapping.view;

public final class SketchGeometryChangedEvent {
    private SketchGeometryChangedEvent() {
    }
}
