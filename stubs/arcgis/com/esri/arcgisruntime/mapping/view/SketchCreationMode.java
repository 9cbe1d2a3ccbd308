/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the sketch kinds the project starts. It keeps
 * state only and draws nothing. */
package com.esri.arcgisruntime.mapping.view;

public enum SketchCreationMode {
    POLYGON, FREEHAND_POLYGON
}
