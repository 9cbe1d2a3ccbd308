/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a fill symbol with its outline. It keeps state
 * only and draws nothing. */
package com.esri.arcgisruntime.symbology;

public final class SimpleFillSymbol extends Symbol {
    public enum Style { SOLID, NULL, BACKWARD_DIAGONAL }

    private final SimpleLineSymbol outline;

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        this.outline = outline;
    }

    public SimpleLineSymbol getOutline() {
        return outline;
    }
}
