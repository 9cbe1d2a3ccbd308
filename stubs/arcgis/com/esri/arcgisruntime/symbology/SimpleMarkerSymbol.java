/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a point symbol. It keeps state only and draws
 * nothing; nothing reads its style back. */
package com.esri.arcgisruntime.symbology;

public final class SimpleMarkerSymbol extends Symbol {
    public enum Style { CIRCLE, SQUARE }

    public SimpleMarkerSymbol(Style style, int color, float size) {
    }
}
