/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): one zoom level of a tiling scheme. It keeps
 * state only and draws nothing; no tile is fetched, so only the level and its scale are read back. */
package com.esri.arcgisruntime.arcgisservices;

public final class LevelOfDetail {
    private final int level;
    private final double scale;

    public LevelOfDetail(int level, double resolution, double scale) {
        this.level = level;
        this.scale = scale;
    }

    public int getLevel() {
        return level;
    }

    public double getScale() {
        return scale;
    }
}
