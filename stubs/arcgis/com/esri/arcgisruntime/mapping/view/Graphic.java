/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a graphic (geometry, symbol, attributes,
 * visible, selected). It keeps state only and draws nothing. */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

public final class Graphic {
    private final Map<String, Object> attributes = new HashMap<>();
    private Geometry geometry;
    private Symbol symbol;
    private boolean visible = true;
    private boolean selected;
    GraphicsOverlay graphicsOverlay;

    public Graphic(Geometry geometry) {
        this(geometry, null);
    }

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Geometry getGeometry() { return geometry; }
    public void setGeometry(Geometry geometry) { this.geometry = geometry; }
    public Symbol getSymbol() { return symbol; }
    public void setSymbol(Symbol symbol) { this.symbol = symbol; }
    public Map<String, Object> getAttributes() { return attributes; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /** The overlay whose list holds this graphic, or null. */
    public GraphicsOverlay getGraphicsOverlay() {
        return graphicsOverlay;
    }
}
