/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a text label. It keeps state only and draws
 * nothing. */
package com.esri.arcgisruntime.symbology;

public final class TextSymbol extends Symbol {
    public enum HorizontalAlignment { CENTER }

    public enum VerticalAlignment { MIDDLE }

    private String text;
    private float haloWidth;
    private int haloColor;

    public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
                      VerticalAlignment verticalAlignment) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getHaloWidth() {
        return haloWidth;
    }

    public void setHaloWidth(float haloWidth) {
        this.haloWidth = haloWidth;
    }

    public int getHaloColor() {
        return haloColor;
    }

    public void setHaloColor(int haloColor) {
        this.haloColor = haloColor;
    }
}
