/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a list of graphics drawn over the map (later ones
 * on top). It keeps state only and draws nothing. */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Envelope;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class GraphicsOverlay {
    private boolean visible = true;
    private final List<Graphic> graphics = new AbstractList<Graphic>() {
        private final List<Graphic> list = new ArrayList<>();

        @Override public Graphic get(int index) { return list.get(index); }
        @Override public int size() { return list.size(); }

        @Override
        public void add(int index, Graphic graphic) {
            list.add(index, graphic);
            graphic.graphicsOverlay = GraphicsOverlay.this;
        }

        @Override
        public Graphic remove(int index) {
            Graphic old = list.remove(index);
            old.graphicsOverlay = null;
            return old;
        }
    };

    public List<Graphic> getGraphics() {
        return graphics;
    }

    public void clearSelection() {
        for (Graphic graphic : graphics) graphic.setSelected(false);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The envelope of all graphics, in the first one's reference; null when none has a geometry. */
    public Envelope getExtent() {
        Envelope extent = null;
        for (Graphic graphic : graphics) {
            Envelope e = graphic.getGeometry() == null ? null : graphic.getGeometry().getExtent();
            if (e == null) continue;
            extent = extent == null ? e : new Envelope(Math.min(extent.getXMin(), e.getXMin()),
                    Math.min(extent.getYMin(), e.getYMin()), Math.max(extent.getXMax(), e.getXMax()),
                    Math.max(extent.getYMax(), e.getYMax()), extent.getSpatialReference());
        }
        return extent;
    }
}
