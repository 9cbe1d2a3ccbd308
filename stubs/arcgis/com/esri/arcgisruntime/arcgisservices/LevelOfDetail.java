/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): one zoom level of a tiling scheme. It keeps
 * state only and draws nothing; no tile is fetched, so nothing reads the level back. */
package com.esri.arcgisruntime.arcgisservices;

public final class LevelOfDetail {
    public LevelOfDetail(int level, double resolution, double scale) {
    }
}
