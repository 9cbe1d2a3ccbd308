/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the graphics of one overlay found at a tap. It
 * keeps state only and draws nothing. */
package com.esri.arcgisruntime.mapping.view;

import java.util.List;

public final class IdentifyGraphicsOverlayResult {
    private final List<Graphic> graphics;

    IdentifyGraphicsOverlayResult(List<Graphic> graphics) {
        this.graphics = graphics;
    }

    public List<Graphic> getGraphics() {
        return graphics;
    }
}
