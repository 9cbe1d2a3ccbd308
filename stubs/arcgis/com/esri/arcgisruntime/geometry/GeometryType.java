/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the geometry kinds this stand-in has. It keeps
 * state only and draws nothing. */
package com.esri.arcgisruntime.geometry;

public enum GeometryType {
    POINT, ENVELOPE, POLYLINE, POLYGON
}
