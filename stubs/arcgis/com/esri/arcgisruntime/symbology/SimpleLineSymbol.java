/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a line symbol. It keeps state only and draws
 * nothing. */
package com.esri.arcgisruntime.symbology;

public final class SimpleLineSymbol extends Symbol {
    public enum Style { SOLID }

    private int color;

    public SimpleLineSymbol(Style style, int color, float width) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
